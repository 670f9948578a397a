package com.open.pvq.serve;

import android.util.Log;

import com.open.pvq.fragment.cpm.VerifyDataPcContract;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * WebSocket server for PC verification: it logs connection events and text messages, and hands
 * each binary message (a zip file) to the presenter, which answers on the same socket.
 */
public class VerifyService extends WebSocketServer {

    private static final String TAG = "VerifyService";

    /**
     * Only binds the address; the server does not listen until start() is called.
     */
    public VerifyService(InetSocketAddress address) {
        super(address);
    }

    /**
     * Who checks the zip files that PCs send.
     */
    private VerifyDataPcContract.Presenter mPresenter;

    public void setPresenter(VerifyDataPcContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * A binary message is a zip file to check; the answer goes back on the same socket.
     */
    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        if (mPresenter != null) {
            mPresenter.verifyData(conn, message);
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Log.d(TAG, "onOpen()一个客户端连接成功：" + conn.getRemoteSocketAddress());
        Log.d(TAG, "onOpen()一个客户端连接成功：" + handshake.getResourceDescriptor());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Log.d(TAG, "onClose()服务器关闭");
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // The whole message text is written to the log.
        Log.d(TAG, "onMessage() called with: conn = [" + conn.getRemoteSocketAddress().getHostString() + "], message = [" + message + "]");
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        Log.e(TAG, "->onError()出现异常：" + ex);
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart()，WebSocket服务端启动成功");
    }
}

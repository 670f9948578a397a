/*
 * Turns the phone into a verification server for a PC while this screen exists. initViews shows
 * the port and every non-loopback IPv4 address of the phone, so the user knows where to connect.
 * It then starts a VerifyService bound to that port, with the presenter attached. Each answer
 * comes back through verifyDataSuccess together with the socket it belongs to. The server is
 * stopped in onDestroy, so the port is only open while the fragment is alive.
 */
package com.open.pvq.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.R;
import com.open.pvq.fragment.adapter.VerifyDataPcAdapter;
import com.open.pvq.fragment.cpm.VerifyDataPcContract;
import com.open.pvq.fragment.cpm.VerifyDataPcPresenter;
import com.open.pvq.serve.VerifyService;

import org.java_websocket.WebSocket;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * PC verification: while this screen is open the phone runs a WebSocket server; a PC sends a zip
 * file as a binary message and gets the check of its first MP4 back. The port is the
 * pvq.verify.port setting.
 */
public class VerifyDataPcFragment extends BaseFragment<VerifyDataPcPresenter> implements VerifyDataPcContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Integer.getInteger reads the system property and falls back to 18902 when it is absent or
     * not a number.
     */
    private static final int PORT = Integer.getInteger("pvq.verify.port", 18902);

    /**
     * Created and started in initViews and stopped in onDestroy; nothing else holds it.
     */
    private VerifyService mServer;

    public static VerifyDataPcFragment newInstance(String param1, String param2) {
        VerifyDataPcFragment fragment = new VerifyDataPcFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_verify_data_pc;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VerifyDataPcPresenter();
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_tip)).setText("在电脑上连接 ws://下列地址:" + PORT + " ,以二进制消息发送zip文件即可验证其中的视频");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        VerifyDataPcAdapter adapter = new VerifyDataPcAdapter();
        try {
            // Walks every network interface, such as Wi-Fi or a hotspot, so each address a PC
            // might reach shows as its own row.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        adapter.getData().add(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            // If the interfaces can't be listed, the address list stays empty but the server below
            // still starts.
            e.printStackTrace();
        }
        adapter.refreshData();
        recyclerView.setAdapter(adapter);

        mServer = new VerifyService(new InetSocketAddress(PORT));
        // Lets the port be bound again right after an earlier server on it closed, e.g. when this
        // screen is reopened quickly.
        mServer.setReuseAddr(true);
        mServer.setPresenter(mPresenter);
        // start runs the server on its own thread, so initViews returns at once and later
        // callbacks arrive off the main thread.
        mServer.start();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // stop waits for the server threads to end; if that wait is interrupted, the interrupt
            // flag is set again for the caller to see.
            mServer.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Answers the PC: the metadata JSON of a clip made by this app, or why there is none.
     */
    @Override
    public void verifyDataSuccess(WebSocket webSocket, String md_json) {
        // A null JSON means the clip carried none of this app's metadata, so the same refusal text
        // goes to the PC and into the toast.
        String answer = md_json != null ? md_json : "该视频不是本应用生成!";
        webSocket.send(answer);
        toast(md_json != null ? "PC端视频验证通过" : answer);
    }

    // The presenter is called on the server's thread; the screen is changed on the main thread.
    @Override
    public void showLoading() {
        mHandler.post(this::showLoadingContentView);
    }

    @Override
    public void dismissLoading() {
        mHandler.post(this::showContentView);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.show(msg);
    }
}

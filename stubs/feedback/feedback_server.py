#!/usr/bin/env python3
"""Stand-in for the feedback server, which can't be had here.

Accepts TCP connections and reads the app's messages in SocketUtils' framing (a 4-byte
big-endian length, then that many bytes of UTF-8 JSON: {"type": {"callTypeCode", "callCode"},
"call": {...}}). Each ADD_FEEDBACK message is stored as one JSON line in STORE with its source,
use case, text and device id; LOGIN messages only name the device.
Usage: python3 stubs/feedback/feedback_server.py [PORT] [STORE]
       (defaults 18903 and feedback.jsonl, on 127.0.0.1 only)
"""
import json
import socketserver
import struct
import sys
import threading

LOCK = threading.Lock()


def read_exact(stream, size):
    data = b""
    while len(data) < size:
        chunk = stream.read(size - len(data))
        if not chunk:
            return None
        data += chunk
    return data


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        while True:
            header = read_exact(self.rfile, 4)
            if header is None:
                return
            body = read_exact(self.rfile, struct.unpack(">I", header)[0])
            if body is None:
                return
            message = json.loads(body.decode("utf-8"))
            if message.get("type", {}).get("callCode") != "ADD_FEEDBACK":
                continue
            call = message.get("call", {})
            record = {"source": call.get("source"), "useCase": call.get("useCase"),
                      "suggestionDesc": call.get("suggestionDesc"), "imei": call.get("imei")}
            with LOCK, open(self.server.store, "a", encoding="utf-8") as out:
                out.write(json.dumps(record, ensure_ascii=False) + "\n")


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18903
    server = Server(("127.0.0.1", port), Handler)
    server.store = sys.argv[2] if len(sys.argv) > 2 else "feedback.jsonl"
    server.serve_forever()

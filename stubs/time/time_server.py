#!/usr/bin/env python3
"""Stand-in for the network time source, which the code doesn't name.

Answers any HEAD or GET request with an empty reply whose Date header is this machine's time,
which is what the app's clock check reads.
Usage: python3 stubs/time/time_server.py [PORT]   (default 18904, on 127.0.0.1 only)
"""
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_HEAD(self):
        # send_response adds the Date header from the clock
        self.send_response(204)
        self.end_headers()

    do_GET = do_HEAD


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18904
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()

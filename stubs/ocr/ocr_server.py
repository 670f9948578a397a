#!/usr/bin/env python3
"""Stand-in for the general text recognition (OCR) service, which can't be had here.

Answers the app's request as the service does: POST <any path>?access_token=... with the form
field "image" (Base64 of a JPEG or PNG). The image is read by Debian's tesseract-ocr
(chi_sim+eng) and each non-empty line comes back as {"words": line} in "words_result".
Usage: python3 stubs/ocr/ocr_server.py [PORT]   (default 18901, on 127.0.0.1 only)
"""
import base64
import json
import os
import subprocess
import sys
import tempfile
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


def recognise(image):
    with tempfile.NamedTemporaryFile(suffix=".img", delete=False) as f:
        f.write(image)
        path = f.name
    try:
        out = subprocess.run(["tesseract", path, "stdout", "-l", "chi_sim+eng"],
                             capture_output=True, check=True, timeout=60).stdout.decode("utf-8", "replace")
    finally:
        os.unlink(path)
    return [line.strip() for line in out.splitlines() if line.strip()]


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        query = parse_qs(urlparse(self.path).query)
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("ascii"))
        if not query.get("access_token"):
            reply = {"error_code": 110, "error_msg": "Access token invalid or no longer valid"}
        elif not form.get("image"):
            reply = {"error_code": 216101, "error_msg": "param image not exist"}
        else:
            try:
                lines = recognise(base64.b64decode(form["image"][0]))
                reply = {"log_id": int(time.time() * 1000), "words_result_num": len(lines),
                         "words_result": [{"words": line} for line in lines]}
            except (ValueError, subprocess.SubprocessError) as e:
                reply = {"error_code": 216201, "error_msg": "image format error: %s" % e}
        body = json.dumps(reply, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json;charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18901
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()

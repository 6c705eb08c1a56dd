# Stand-in for the SDK's backend: serves stubs/backend/, keeps the bodies posted to /events.
import http.server, json, os, sys

events = []


class Backend(http.server.SimpleHTTPRequestHandler):
    def do_GET(self):
        if self.path == "/events":
            self.answer(json.dumps(events))
        else:
            super().do_GET()

    def do_POST(self):
        events.append(json.loads(self.rfile.read(int(self.headers["Content-Length"]))))
        self.answer("{}")

    def answer(self, body):
        self.send_response(200)
        self.end_headers()
        self.wfile.write(body.encode())


os.chdir(sys.path[0] + "/backend")
http.server.ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Backend).serve_forever()

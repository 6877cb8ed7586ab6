#!/usr/bin/env python3
"""Working replacement for the city-guide JSON service that the app calls at
http://www.cityguide-service.example/communication/jsonService.php?action=..., which cannot be had here.

It answers every action from the data file cityguide.json beside it, and serves the building
images from images/. It listens on 127.0.0.1, port 80, because the app's URLs name no port;
stubs/hosts points the service's host name at 127.0.0.1. Start it with: python3 stubs/cityguide_service.py
"""
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "cityguide.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def building(b):
    return {key: b[key] for key in ("id", "title", "latitude", "longitude")}


def route(rid):
    r = next(r for r in DATA["routes"] if r["id"] == int(rid))
    return {"routeAddress": r["routeAddress"], "routeLine": r["routeLine"]}


def in_region(b, q):
    return (float(q["min_lat"]) <= b["latitude"] <= float(q["max_lat"])
            and float(q["min_long"]) <= b["longitude"] <= float(q["max_long"]))


ACTIONS = {
    "getAllBuildings": lambda q: [building(b) for b in DATA["buildings"]],
    "getAllCategories": lambda q: [{"category": c} for c in DATA["categories"]],
    "getBuildingsOfCategory": lambda q: [building(b) for b in DATA["buildings"] if b["category"] == q["category"]],
    "getBuildingsOfRegion": lambda q: [building(b) for b in DATA["buildings"] if in_region(b, q)],
    "getBuildingInformation": lambda q: next((b.get("descriptions", []) for b in DATA["buildings"]
                                              if b["id"] == int(q["bid"])), []),
    "getAllRoutes": lambda q: [{"id": r["id"], "title": r["title"]} for r in DATA["routes"]],
    "getRouteInformation": lambda q: route(q["rid"]),
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.startswith("/images/"):
            path = os.path.join(HERE, "images", os.path.basename(url.path))
            if not os.path.isfile(path):
                return self.answer(404, b"no such image", "text/plain")
            with open(path, "rb") as image:
                return self.answer(200, image.read(), "image/png")
        query = {key: values[0] for key, values in parse_qs(url.query).items()}
        if url.path != "/communication/jsonService.php" or query.get("action") not in ACTIONS:
            return self.answer(400, b"unknown action", "text/plain")
        try:
            result = ACTIONS[query["action"]](query)
        except (KeyError, ValueError):
            return self.answer(400, b"missing or wrong parameter", "text/plain")
        except StopIteration:
            return self.answer(404, b"no such route", "text/plain")
        self.answer(200, json.dumps(result, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def answer(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 80), Handler).serve_forever()

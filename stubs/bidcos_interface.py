#!/usr/bin/env python3
"""Stand-in for a BidCoS interface process (the radio service), which is another program.

It serves the XML-RPC interface the program's BidCoS dispatcher calls (init, listDevices,
getDeviceDescription, getParamsetDescription, getParamsetId, getParamset, putParamset, getValue,
setValue, getLinks, getLinkPeers) for the devices of a data file (stubs/bidcos_devices.json:
device addresses and types; per type and channel the channel type and the MASTER/VALUES parameter
descriptions). After init it asks the new client for the devices it knows (listDevices) and reports
the others with newDevices, as the interface process does. Values start at their DEFAULT. setValue and
putParamset on VALUES store the value and
send event(interface id, address, key, value) to every client registered with init, as a device
report would; this is also how to simulate a device report from outside:

  python3 stubs/bidcos_interface.py [--port 2001] [--data stubs/bidcos_devices.json]
  python3 -c "import xmlrpc.client as x; x.ServerProxy('http://127.0.0.1:2001').setValue('NEQ0000001:4', 'ACTUAL_TEMPERATURE', 19.5)"
  python3 -c "import xmlrpc.client as x; x.ServerProxy('http://127.0.0.1:2001').setValue('NEQ0000004:2', 'POWER', 42.5)"

Only loopback addresses are used.
"""
import argparse
import json
import threading
import time
import xmlrpc.client
from socketserver import ThreadingMixIn
from xmlrpc.server import SimpleXMLRPCServer

ENCODING = "ISO-8859-1"


class Server(ThreadingMixIn, SimpleXMLRPCServer):
    daemon_threads = True


class BidCosInterface:
    def __init__(self, data):
        self.descriptions = {}   # address -> device or channel description
        self.paramsets = {}      # address -> {key: {parameter id: description}}
        self.values = {}         # address -> {key: {parameter id: value}}
        self.clients = {}        # interface id -> callback url
        for device in data["devices"]:
            channels = data["types"][device["type"]]
            address = device["address"]
            children = ["%s:%s" % (address, index) for index in channels if index != ""]
            self.add(address, channels.get("", {}), {
                "ADDRESS": address, "TYPE": device["type"], "CHILDREN": children, "PARENT": "",
                "PARAMSETS": [key for key in channels.get("", {}) if key != "type"], "VERSION": 1, "FLAGS": 1,
                "FIRMWARE": "1.0", "INTERFACE": "NEQSTANDIN", "RF_ADDRESS": 0, "INDEX": 0})
            for index, channel in channels.items():
                if index == "":
                    continue
                self.add("%s:%s" % (address, index), channel, {
                    "ADDRESS": "%s:%s" % (address, index), "TYPE": channel["type"], "PARENT": address,
                    "PARENT_TYPE": device["type"], "INDEX": int(index), "CHILDREN": [],
                    "PARAMSETS": [key for key in channel if key != "type"], "VERSION": 1, "FLAGS": 1})

    def add(self, address, paramsets, description):
        self.descriptions[address] = description
        self.paramsets[address] = {}
        self.values[address] = {}
        for key, parameters in paramsets.items():
            if key == "type":
                continue
            self.paramsets[address][key] = {
                pid: dict(p, ID=pid, FLAGS=1, TAB_ORDER=n, UNIT=p.get("UNIT", ""))
                for n, (pid, p) in enumerate(parameters.items())}
            self.values[address][key] = {pid: p["DEFAULT"] for pid, p in parameters.items()}

    def known(self, address):
        if address not in self.descriptions:
            raise xmlrpc.client.Fault(-2, "Unknown instance")
        return address

    def notify(self, address, key, value):
        for interface_id, url in list(self.clients.items()):
            def send(interface_id=interface_id, url=url):
                try:
                    xmlrpc.client.ServerProxy(url, encoding=ENCODING).event(interface_id, address, key, value)
                except Exception as e:
                    print("event to %s failed: %s" % (url, e), flush=True)
            threading.Thread(target=send, daemon=True).start()

    def announce(self, interface_id, url):
        for attempt in range(10):
            try:
                client = xmlrpc.client.ServerProxy(url, encoding=ENCODING)
                known = {d["ADDRESS"] for d in client.listDevices(interface_id)}
                new = [d for address, d in self.descriptions.items() if address not in known]
                if new:
                    client.newDevices(interface_id, new)
                return
            except Exception as e:
                print("newDevices to %s failed: %s" % (url, e), flush=True)
                time.sleep(1)

    # the XML-RPC interface

    def init(self, url, interface_id=""):
        print("init", url, interface_id, flush=True)
        if url and interface_id:
            self.clients[interface_id] = url
            threading.Thread(target=self.announce, args=(interface_id, url), daemon=True).start()
        else:
            self.clients = {i: u for i, u in self.clients.items() if u != url}
        return ""

    def listDevices(self, interface_id=""):
        return list(self.descriptions.values())

    def getDeviceDescription(self, address):
        return self.descriptions[self.known(address)]

    def getParamsetDescription(self, address, key):
        return self.paramsets[self.known(address)].get(key, {})

    def getParamsetId(self, address, key):
        return "%s_%s" % (self.descriptions[self.known(address)]["TYPE"], key)

    def getParamset(self, address, key, mode=0):
        return self.values[self.known(address)].get(key, {})

    def putParamset(self, address, key, values):
        print("putParamset", address, key, values, flush=True)
        stored = self.values[self.known(address)].setdefault(key, {})
        for pid, value in values.items():
            stored[pid] = value
            if key == "VALUES":
                self.notify(address, pid, value)
        return ""

    def getValue(self, address, key, mode=0):
        values = self.values[self.known(address)].get("VALUES", {})
        if key not in values:
            raise xmlrpc.client.Fault(-5, "Unknown parameter")
        return values[key]

    def setValue(self, address, key, value, *rest):
        print("setValue", address, key, value, flush=True)
        self.values[self.known(address)].setdefault("VALUES", {})[key] = value
        self.notify(address, key, value)
        return ""

    def getLinks(self, address="", flags=0):
        return []

    def getLinkPeers(self, address):
        self.known(address)
        return []


def main():
    parser = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    parser.add_argument("--port", type=int, default=2001)
    parser.add_argument("--data", default="stubs/bidcos_devices.json")
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        interface = BidCosInterface(json.load(f))
    server = Server(("127.0.0.1", args.port), logRequests=False, encoding=ENCODING)
    server.register_introspection_functions()
    server.register_instance(interface)
    print("BidCoS interface stand-in on 127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()

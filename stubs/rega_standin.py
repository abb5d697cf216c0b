#!/usr/bin/env python3
"""Stand-in for the logic layer (ReGa), which is another program.

It serves the callback interface the program calls back (IRegaClient: newDevices, listDevices,
setReadyConfig, event, updateDevice, deleteDevices) over XML-RPC, keeps the device descriptions
it was sent per interface, and prints every call it receives. With --init it registers itself
at the program's virtual devices endpoint by calling init(<own url>, <interface id>).

  python3 stubs/rega_standin.py [--port 1999] [--init http://127.0.0.1:2003] [--interface VirtualDevices]
  python3 stubs/rega_standin.py --call http://127.0.0.1:2003 getParamset VIP0000001:1 VALUES

Arguments of --call are read as JSON where they parse (true, 1, 2.5), else as strings.
Only loopback addresses are used.
"""
import argparse
import json
import sys
import threading
import time
import xmlrpc.client
from xmlrpc.server import SimpleXMLRPCServer

devices = {}  # interface id -> {address: description}


def record(name, *args):
    print(name, *[json.dumps(a, default=str) for a in args], flush=True)


class RegaClient:
    def newDevices(self, interface_id, descriptions):
        record("newDevices", interface_id, [d.get("ADDRESS") for d in descriptions])
        known = devices.setdefault(interface_id, {})
        for description in descriptions:
            known[description["ADDRESS"]] = description
        return ""

    def listDevices(self, interface_id):
        record("listDevices", interface_id)
        return list(devices.get(interface_id, {}).values())

    def setReadyConfig(self, interface_id, address):
        record("setReadyConfig", interface_id, address)
        return ""

    def event(self, interface_id, address, value_key, value):
        record("event", interface_id, address, value_key, value)
        return ""

    def updateDevice(self, interface_id, address, mode):
        record("updateDevice", interface_id, address, mode)
        return ""

    def deleteDevices(self, interface_id, addresses):
        record("deleteDevices", interface_id, addresses)
        for address in addresses:
            devices.get(interface_id, {}).pop(address, None)
        return ""


def argument(text):
    try:
        return json.loads(text)
    except ValueError:
        return text


def init_program(program_url, own_url, interface_id):
    proxy = xmlrpc.client.ServerProxy(program_url)
    while True:
        try:
            proxy.init(own_url, interface_id)
            record("init sent", program_url, own_url, interface_id)
            return
        except OSError:
            time.sleep(0.5)


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=1999)
    parser.add_argument("--init", metavar="PROGRAM_URL")
    parser.add_argument("--interface", default="VirtualDevices")
    parser.add_argument("--call", nargs="+", metavar=("PROGRAM_URL", "METHOD"))
    options = parser.parse_args()

    if options.call:
        proxy = xmlrpc.client.ServerProxy(options.call[0], allow_none=True)
        result = getattr(proxy, options.call[1])(*[argument(a) for a in options.call[2:]])
        print(json.dumps(result, default=str, indent=1))
        return

    server = SimpleXMLRPCServer(("127.0.0.1", options.port), logRequests=False, encoding="ISO-8859-1")
    server.register_instance(RegaClient())
    server.register_multicall_functions()
    own_url = "http://127.0.0.1:%d" % server.server_address[1]
    print("logic layer stand-in on " + own_url, flush=True)
    if options.init:
        threading.Thread(target=init_program, args=(options.init, own_url, options.interface), daemon=True).start()
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        sys.exit(0)


if __name__ == "__main__":
    main()

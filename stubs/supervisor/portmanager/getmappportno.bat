#!/bin/sh
# Stand-in for the port manager program getmappportno.bat (outside program of the original host).
# Prints the port number assigned to the function named by the first argument, followed by CR LF,
# as read from portno.properties next to this script (lines "<function>=<port>"), e.g.
#   MAPPWebServerHttps=8443
# Exits 1 when the function has no port. The second argument (DKC id) selects nothing here.
port=$(sed -n "s/^$1=//p" "$(dirname "$0")/portno.properties" 2>/dev/null | head -n 1)
[ -n "$port" ] || exit 1
printf '%s\r\n' "$port"

#!/bin/sh
# Stand-in for the repository update batch update.bat (outside program of the original host), run by
# SJbaseAuthenticationSystem before each login as <SN_BasePath>san/sn2/sn2files/configure/update.bat
# with the argument "hp" (vendor HPE) or "other". It records the call, one line "<time> <argument>",
# in update.log next to itself.
echo "$(date '+%Y-%m-%d %H:%M:%S') $1" >> "$(dirname "$0")/update.log"

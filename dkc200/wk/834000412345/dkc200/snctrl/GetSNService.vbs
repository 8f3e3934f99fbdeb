# Stand-in for the script that lists a DKC's service processes (run by the CSCRIPT stand-in with sh):
# "CSCRIPT //NOLOGO GetSNService.vbs <dkcid> <service>" prints, one per line, the PIDs of the
# processes of that service: those whose environment holds <service>=<dkcid> (the supervisor's
# start command sets it, e.g. "env SN2Service=<dkcid> <command>", and every child inherits it).
for e in /proc/[0-9]*/environ; do
  if { tr '\0' '\n' < "$e"; } 2>/dev/null | grep -qx -- "$2=$1"; then
    p=${e#/proc/}
    echo "${p%/environ}"
  fi
done
exit 0

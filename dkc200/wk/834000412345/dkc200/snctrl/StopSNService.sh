# Stand-in for stopping the Windows service SN2Service of a DKC (the supervisor's stop and
# pre-stop commands): "sh StopSNService.sh <dkcid>" ends the processes GetSNService.vbs lists for it.
for pid in $(sh "$(dirname "$0")/GetSNService.vbs" "$1" SN2Service); do
  kill "$pid" 2>/dev/null
done
exit 0

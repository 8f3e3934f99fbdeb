# Stand-in for the script that lists a DKC's service processes (run by the CSCRIPT stand-in with sh):
# "CSCRIPT //NOLOGO GetSNService.vbs <dkcid> <service>" prints, one per line, the PIDs of the
# processes whose command line holds "-D<service>=<dkcid>" (the service's start command carries it).
pgrep -f -- "-D$2=$1( |\$)"
exit 0

-- Backend stand-in (test scope): the configuration of the chat server, Debian's prosody, which
-- backend.Prosody starts for each backend server with ${dir} (its folder) and ${port} (a free port) filled in.
-- The addresses the app names for XMPP reach it through the backend's SOCKS side.
run_as_root = true
pidfile = "${dir}/prosody.pid"
data_path = "${dir}/data"
plugin_paths = { "${dir}" }
certificates = "${dir}"
log = { info = "${dir}/prosody.log" }
admins = { "backend@xmpp.example" }
interfaces = { "127.0.0.1" }
c2s_ports = { ${port} }
c2s_direct_tls_ports = { }
legacy_ssl_ports = { }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "private"; "time"; "version"; "register"; "admin_adhoc" }
modules_disabled = { "s2s"; "s2s_auth_certs" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "xmpp.example"

Component "conference.xmpp.example" "muc"
	modules_enabled = { "muc_mam"; "muc_room_fields" }
	muc_log_all_rooms = true
	-- a destroyed room is gone (the app's checkinfo call tells "the room is gone" from "not a member")
	muc_tombstones = false

-- Backend stand-in (test scope): room configuration fields that the app's group code answers
-- (SmackManager.createChatRoom) and prosody's own form does not carry. Their values are kept with the room;
-- muc#roomconfig_roomowners makes the listed users owners.
local jid_bare = require "util.jid".bare;

local fields = {
	{ name = "muc#roomconfig_roomowners", type = "jid-multi", label = "Room owners" };
	{ name = "muc#roomconfig_maxusers", type = "list-single", label = "Maximum number of occupants" };
	{ name = "muc#roomconfig_allowinvites", type = "boolean", label = "Allow occupants to invite others" };
	{ name = "muc#roomconfig_passwordprotectedroom", type = "boolean", label = "Password required to enter" };
	{ name = "muc#roomconfig_enablelogging", type = "boolean", label = "Log room conversations" };
	{ name = "x-muc#roomconfig_reservednick", type = "boolean", label = "Log in with registered nickname only" };
	{ name = "x-muc#roomconfig_canchangenick", type = "boolean", label = "Occupants may change their nickname" };
	{ name = "x-muc#roomconfig_registration", type = "boolean", label = "Users may register with the room" };
};

module:hook("muc-config-form", function(event)
	local room = event.room;
	for _, field in ipairs(fields) do
		local value = room._data[field.name];
		if field.name == "muc#roomconfig_roomowners" then
			value = {};
			for jid in room:each_affiliation("owner") do value[#value + 1] = jid; end
		end
		table.insert(event.form, { name = field.name, type = field.type, label = field.label, value = value });
	end
end, 90);

for _, field in ipairs(fields) do
	module:hook("muc-config-submitted/" .. field.name, function(event)
		local room = event.room;
		if field.name == "muc#roomconfig_roomowners" then
			for _, jid in ipairs(event.value or {}) do
				room:set_affiliation(true, jid_bare(jid), "owner");
			end
		elseif room._data[field.name] ~= event.value then
			room._data[field.name] = event.value;
			event.status_codes["104"] = true;
		end
	end);
end

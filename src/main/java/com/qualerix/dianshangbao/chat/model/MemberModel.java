/*
 * Pairs a member's JID with a role string. Nothing here limits the role to owner, admin or member.
 */
package com.qualerix.dianshangbao.chat.model;

/**
 * 群成员：成员 JID 和角色（owner/admin/member）
 */
public class MemberModel implements java.io.Serializable {
    private String jid;
    private String role;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}

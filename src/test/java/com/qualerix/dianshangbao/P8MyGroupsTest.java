package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.P8Support.await;
import static com.qualerix.dianshangbao.P8Support.login;
import static com.qualerix.dianshangbao.P8Support.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.chat.GroupChatActivity;
import com.qualerix.dianshangbao.chat.MyGroupActivity;
import com.qualerix.dianshangbao.chat.model.RoomModel;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My groups lists the groups the user is a member of and opens one. */
@RunWith(RobolectricTestRunner.class)
public class P8MyGroupsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private void room(String name, String naturalName, String... members) {
        JsonObject room = new JsonObject();
        room.addProperty("name", name);
        room.addProperty("naturalName", naturalName);
        room.addProperty("owner", members[0]);
        room.addProperty("roomPassword", "");
        backend.store().insert("muc_rooms", room);
        for (String m : members) {
            JsonObject member = new JsonObject();
            member.addProperty("room", name);
            member.addProperty("user", m);
            member.addProperty("role", m.equals(members[0]) ? "owner" : "member");
            backend.store().insert("muc_members", member);
        }
    }

    @Test
    public void listsOwnGroupsAndOpensOne() throws Exception {
        login("13800000001", "admin123");
        room("g1001", "运营群", "2", "1", "801");
        room("g1002", "仓库群", "801", "802");
        final MyGroupActivity groups = open(MyGroupActivity.class, new Bundle());
        final ListView list = (ListView) groups.findViewById(R.id.my_group_list);
        await("the groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        RoomModel only = (RoomModel) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("运营群", only.getNaturalName());
        assertEquals(3, only.getCount());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1001", chat.getStringExtra("roomid"));
    }
}

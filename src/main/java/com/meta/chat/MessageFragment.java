/*
 * Lists conversations taken from the service's getTaList and opens a chat on tap or a delete
 * dialog on long press. One list instance is shared with the adapter and refilled in place by
 * reloadMessages, which runs on view creation, in loadData and when page 0 is selected. An
 * empty-state view is shown whenever the list has no entries.
 */
package com.meta.chat;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dradavex.app.R;
import com.meta.chat.adapter.MessageAdapter;
import com.meta.chat.model.Conversation;
import com.meta.chat.view.ListDialog;
import com.meta.chat.view.ModifyListView;

import java.util.LinkedList;
import java.util.List;

public class MessageFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    ModifyListView listView;
    List messages;
    MessageAdapter adapter;
    LinearLayout emptyView;

    /**
     * Clears and refills the same list given to the adapter in initViews rather than assigning a
     * new one, then notifies the adapter; it needs initViews to have created both.
     */
    final void reloadMessages() {
        messages.clear();
        messages.addAll(getService().getTaList());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_message, container, false);
    }

    /**
     * Only index 0 triggers a reload; other indices just update the empty-state visibility from
     * the current list contents.
     */
    public void onPageSelected(int index) {
        if (index == 0) {
            reloadMessages();
        }
        // emptyView is null until initViews runs. It shows whenever the list is empty.
        if(emptyView != null){
            emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initViews() {
        listView = (ModifyListView) findViewById(R.id.taList);
        // The list and the adapter must exist before the reloadMessages call below; emptyView is
        // then set from the count the list view reports.
        messages = new LinkedList();
        adapter = new MessageAdapter(context, messages);
        listView.setAdapter(adapter);
        reloadMessages();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.msg_nothing_smile);
        if (listView.getCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        reloadMessages();
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        switch (adapterview.getId()) {
            default:
                break;

            // Passes the sender name as "name" and the peer name as "user" to ChatActivity.
            case R.id.taList:
                Conversation conversation = (Conversation) adapterview.getItemAtPosition(position);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("name", conversation.getSenderName());
                intent.putExtra("user", conversation.getPeerName());
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int position, long id) {
        // Reads the conversation from the backing list by position and offers two actions,
        // deleting this conversation or deleting all, both handled by MessageActionListener with
        // this conversation. Returning true consumes the long press, so no click follows it.
        Conversation conversation = (Conversation) messages.get(position);
        ListDialog dialog = new ListDialog(getActivity());
        dialog.setItems(new String[]{"删除对话", "删除全部"}, new MessageActionListener(this, conversation)).show();
        return true;
    }

}

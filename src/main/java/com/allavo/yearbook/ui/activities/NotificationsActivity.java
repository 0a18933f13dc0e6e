/*
 * Lists stored notifications with the highest id first, inserting a header row each time the date
 * part changes, and marks unseen rows as seen. getNotifications reads the notification_model table
 * with a raw query and builds the list the adapter shows. Swipe-to-refresh and a local broadcast
 * both rebuild that list through onRefresh. The receiver is created in onCreate, registered in
 * onStart and unregistered in onStop, so broadcasts only update the screen while the activity is
 * started. Each resume also sets the launcher badge to zero.
 */
package com.allavo.yearbook.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.allavo.yearbook.Models.NotificationModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.adapters.NotificationAdapter;
import com.allavo.yearbook.customs.LinearLayoutManagerWithSmoothScroller;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationsActivity extends BaseNotMenuActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private ImageButton mBackBtn;
    private TextView mTitle;
    private List<NotificationModel> notificationModelList = new ArrayList<NotificationModel>();
    private NotificationAdapter notificationAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays null until onCreate creates it, and onCreate runs before onStart registers it.
     */
    BroadcastReceiver receiver = null;

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.allavo.yearbook.newmsgbrodcast"));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onStop();
    }

    public List<NotificationModel> getNotifications() {

        List<NotificationModel> n = NotificationModel.findWithQuery(NotificationModel.class,
                "select * from notification_model order by id desc");
        String date = "";
        List<NotificationModel> res = new ArrayList<>();
        for (int i = 0; i<n.size();i++) {
            // Only the text before the first space of the date-time is compared with the previous
            // row's. A header copy is added whenever that text changes, so dates d1, d1, d2
            // produce header, row, row, header, row. A date that reappears after a different one
            // gets a second header.
            String[] Date = n.get(i).getDateTime().split(" ");
            if (!Date[0].equals(date)) {
                // The header is a copy of the current row with last argument true, and the
                // ordinary row uses false. Both copies take the fixed arguments 2 and "0".
                res.add(new NotificationModel(2, n.get(i).getMessage(), n.get(i).getDateTime(), n.get(i).isSee(), n.get(i).isLink(),
                        n.get(i).getLink(), n.get(i).getLinkText(), n.get(i).getMessageColor(), n.get(i).getLinkColor(), "0", true)
                );
            }
            date = Date[0];
            res.add(new NotificationModel(2, n.get(i).getMessage(), n.get(i).getDateTime(), n.get(i).isSee(), n.get(i).isLink(),
                    n.get(i).getLink(), n.get(i).getLinkText(), n.get(i).getMessageColor(), n.get(i).getLinkColor(), "0", false));
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every unseen row is flagged as seen on each resume, before the badge is cleared.
        NotificationModel.executeQuery("UPDATE notification_model SET is_see = 1 WHERE is_see = 0;");
        setBadge();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Senders must include a type extra, because equals is called on the returned
                // string directly.
                if (intent.getStringExtra("type").equals("notification")) {
                    Toast.makeText(NotificationsActivity.this, R.string.new_message_recive_txt, Toast.LENGTH_SHORT).show();
                    // A message that arrives while the list is visible is marked seen at once, and
                    // the list is then rebuilt from the table.
                    NotificationModel.executeQuery("UPDATE notification_model SET is_see = 1 WHERE is_see = 0;");
                    onRefresh();
                }
            }
        };

        mTitle = (TextView)findViewById(R.id.title);
        mBackBtn = (ImageButton)findViewById(R.id.back_btn);

        mTitle.setText(R.string.message_page_title);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationsActivity.this.finish();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        notificationModelList = getNotifications();

        recyclerView = (RecyclerView)findViewById(R.id.messages);
        // The adapter starts with the list built above, and onRefresh later hands it a freshly
        // queried list through setData.
        notificationAdapter = new NotificationAdapter(notificationModelList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(notificationAdapter);
        notificationAdapter.notifyDataSetChanged();

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void setBadge() {
        // The badge is always set to zero, not to a count of unseen rows.
        int badgeCount = 0;
        ShortcutBadger.applyCount(getApplicationContext(), badgeCount);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notifications;
    }

    @Override
    public void onRefresh() {
        notificationModelList = new ArrayList<NotificationModel>();
        // The query runs synchronously on the main thread, so the refresh spinner can be stopped
        // as soon as setData returns.
        notificationModelList = getNotifications();
        notificationAdapter.setData(notificationModelList);
        swipeRefreshLayout.setRefreshing(false);
        setBadge();
    }
}

/*
 * Shows memos in a RecyclerView and turns row gestures into actions. A tap opens the memo for
 * editing. A long press offers delete or posting the memo as a notification. Checking the row's
 * box asks the launcher to pin a home-screen widget for it. The adapter keeps two lists: the
 * displayed list is the very list the caller passed in and is cleared and refilled by getFilters,
 * while a private backup copy is what filtering reads from. Editing and deleting are handed to
 * MainActivity through a cast, so the context given to the constructor must be that activity.
 */
package com.project.jjan.supersimplememo.adapter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimplememo.Const;
import com.project.jjan.supersimplememo.R;
import com.project.jjan.supersimplememo.activity.EditActivity;
import com.project.jjan.supersimplememo.activity.MainActivity;
import com.project.jjan.supersimplememo.data.Memo;
import com.project.jjan.supersimplememo.function.MyFunction;
import com.project.jjan.supersimplememo.function.SoundSearcher;
import com.project.jjan.supersimplememo.receiver.MyReceiver;
import com.project.jjan.supersimplememo.widget.MemoWidget;

import java.util.ArrayList;

public class MemoAdapter extends RecyclerView.Adapter<MemoAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Same object the caller passed in, not a copy; getFilters rewrites it in place, so the
     * caller's list changes too.
     */
    private ArrayList<Memo> mListMemo;
    /**
     * Unfiltered snapshot that the filter searches. It changes only through setListMemoBackup, so
     * after memos are added or deleted the caller has to refresh it or filtering will bring back
     * stale rows.
     */
    private ArrayList<Memo> mListMemoBackup;

    public MemoAdapter(Context context, ArrayList<Memo> listMemo) {
        mContext = context;
        mListMemo = listMemo;
        // Copied at construction so that clearing mListMemo during filtering does not also empty
        // the source the filter reads.
        mListMemoBackup = new ArrayList<>(listMemo);
    }

    @Override
    public MemoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemoAdapter.ViewHolder holder, int position) {
        Memo data = mListMemo.get(position);

        holder.tvMemoContent.setText(data.getMemoContent());
        holder.tvIndate.setText(data.getIndate());
        // A widget id of 0 means no widget is pinned for the memo. Setting the state here can fire
        // onCheckedChanged, which does nothing on uncheck and returns early when the memo already
        // has a widget.
        holder.chkWidget.setChecked(data.getWidgetId() != 0);
    }

    @Override
    public int getItemCount() {
        return mListMemo.size();
    }

    /**
     * One row, acting as its own listener for tap, context menu, menu item and checkbox events.
     * Each handler looks the memo up by the row's current adapter position rather than a value
     * saved at bind time, so it sees the list as it is filtered now.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
                            implements View.OnClickListener
                                     , View.OnCreateContextMenuListener
                                     , MenuItem.OnMenuItemClickListener
                                     , CompoundButton.OnCheckedChangeListener {

        private LinearLayout layoutMemo;
        private TextView tvMemoContent;
        private TextView tvIndate;
        private CheckBox chkWidget;

        public ViewHolder(View itemView) {
            super(itemView);

            layoutMemo = itemView.findViewById(R.id.layoutMemo);
            layoutMemo.setOnClickListener(this);
            layoutMemo.setOnCreateContextMenuListener(this);

            tvMemoContent = itemView.findViewById(R.id.tvMemoContent);
            tvIndate = itemView.findViewById(R.id.tvIndate);
            chkWidget = itemView.findViewById(R.id.chkWidget);
            chkWidget.setOnCheckedChangeListener(this);
        }

        // 클릭 이벤트 처리
        @Override
        public void onClick(View v) {
            int idx = getAdapterPosition();
            // Right after filtering, before the next layout, the position is NO_POSITION (-1).
            if (idx < 0) return;
            Memo data = mListMemo.get(idx);
            runEditActivity(mContext, data);
        }

        // 컨텍스트 메뉴 처리
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            int idx = getAdapterPosition();
            if (idx < 0) return;
            Memo data = mListMemo.get(idx);

            // 메뉴 제목
            menu.setHeaderTitle(data.getMemoContent());

            // 메뉴 추가
            MenuItem delete = menu.add("삭제");
            // The items carry no ids; onMenuItemClick tells them apart by these exact titles, so a
            // title changed here must also be changed there.
            MenuItem notification = menu.add("알림에 띄워놓기");

            // 메뉴 클릭 이벤트 리스너 등록
            delete.setOnMenuItemClickListener(this);
            notification.setOnMenuItemClickListener(this);
        }

        // 메뉴 클릭 이벤트 처리
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int idx = getAdapterPosition();
            Memo data = mListMemo.get(idx);

            switch (item.getTitle().toString()) {
                case "삭제" : deleteDb(mContext, data.getMemoIdx(), idx); break;
                case "알림에 띄워놓기" : showNotification(mContext, data); break;
            }

            return true;
        }

        // 위젯 체크 이벤트 처리
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int idx = getAdapterPosition();
            if (idx < 0) return;
            Memo data = mListMemo.get(idx);

            switch (buttonView.getId()) {
                case R.id.chkWidget :
                    // 위젯 추가
                    if (isChecked) {
                        // A widget is already pinned for this memo, so there is nothing to
                        // request.
                        if (data.getWidgetId() != 0) break;

                        // 안드로이드O 이상이면 위젯 고정 요청, 아니면 안내 토스트 표시 후 체크해제
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                            MyFunction.showToast(mContext, "위젯 바로 설치는 안드로이드O 이상에서만 됩니다!");
                            // Unchecking here re-enters this listener with isChecked false, which
                            // takes no action.
                            buttonView.setChecked(false);
                        }else {
                            AppWidgetManager appWidgetManager = mContext.getSystemService(AppWidgetManager.class);
                            if (appWidgetManager != null) {
                                ComponentName myProvider = new ComponentName(mContext, MemoWidget.class);

                                // If the launcher cannot pin widgets, no request is made and the
                                // box stays checked until the row is rebound.
                                if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                                    // 위젯 설치 브로드캐스트 리시버
                                    Intent intent = new Intent(mContext, MyReceiver.class);
                                    intent.setAction(Const.ACTION_SUCCESS_PINNED_WIDGET);
                                    // The memo index rides on the callback intent under "idx", so
                                    // the broadcast sent after pinning says which memo it was for.
                                    intent.putExtra("idx", data.getMemoIdx());

                                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one
                                    // PendingIntent and overwrites its idx extra, so only the
                                    // latest request's memo index is delivered.
                                    PendingIntent successCallback = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    // The success broadcast is sent only if the user accepts the
                                    // pin; the checkbox and memo are not updated here.
                                    appWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /** 기능 함수 */

    // 에디트 액티비티 실행
    private void runEditActivity(Context context, Memo data) {
        ((MainActivity) context).runEditActivity(data);
    }

    // 메모 삭제
    private void deleteDb(Context context, int idx, int position) {
        ((MainActivity) context).deleteDb(idx, position);
    }

    // 알림창에 알람 띄우기
    private void showNotification(Context context, Memo data) {
        NotificationManager notificationManager = ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE));

        Notification.Builder builder;
        // Android O and later need a channel. Creating one whose id already exists keeps the
        // existing channel, so repeating this on each call does not add channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "memo";
            String CHANNEL_NAME = "memo_channel";

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);

            builder = new Notification.Builder(mContext, channel.getId());
        }else{
            builder = new Notification.Builder(mContext);
        }

        builder.setSmallIcon(R.mipmap.ic_launcher);
        // On O and later the channel settings govern sound and vibration rather than these builder
        // calls.
        builder.setSound(null);
        builder.setVibrate(null);
        // The notification is removed when the user taps it.
        builder.setAutoCancel(true);
        builder.setContentTitle("초간단메모");
        builder.setContentText(data.getMemoContent());

        Intent noti = new Intent(context, EditActivity.class);
        noti.putExtra("memo", data);
        // FLAG_UPDATE_CURRENT replaces the extras of the reused PendingIntent, so the notification
        // opens the memo it shows.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, noti, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // Because the id is fixed at 0, posting another memo replaces the earlier notification
        // instead of adding a second one.
        notificationManager.notify(0, notification);
    }

    // 메모필터를 위한 백업
    public void setListMemoBackup(ArrayList<Memo> listMemoBackup) {
        // Copies the given list so that later filtering, which clears mListMemo, cannot empty the
        // backup even if the caller passes the displayed list itself.
        mListMemoBackup  = new ArrayList<>(listMemoBackup);
    }

    // 메모필터
    public void getFilters(String strFilter) {
        // The caller's displayed list is emptied and then refilled from the backup in backup
        // order. For example, with backup [a, b, c] and only b matching, the list becomes [b] and
        // getItemCount returns 1.
        mListMemo.clear();

        // SoundSearcher 로 메모 내용과 필터 문자열 비교
        for (Memo data : mListMemoBackup) {
            if (SoundSearcher.matchString(data.getMemoContent(), strFilter)) {
                mListMemo.add(data);
            }
        }

        // A full refresh is used because any number of rows may have been removed or restored.
        notifyDataSetChanged();
    }

}

/*
 * Lists memos inside MemoSelectDialog and reports the tapped memo back to that dialog, which
 * stores it and closes. The list belongs to the dialog, which fills it. The adapter only reads it,
 * except that choosing the placeholder row clears that Memo's text before handing it over. The
 * dialog passed to the constructor must be a MemoSelectDialog, since the selection is delivered
 * through a cast to it.
 */
package com.project.jjan.supersimplememo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimplememo.R;
import com.project.jjan.supersimplememo.data.Memo;
import com.project.jjan.supersimplememo.dialog.MemoSelectDialog;

import java.util.ArrayList;

public class MemoSelectAdapter extends RecyclerView.Adapter<MemoSelectAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Receives the chosen memo through setMemoData.
     */
    private Dialog mDialog;
    /**
     * Same list object the dialog fills and refreshes, not a copy.
     */
    private ArrayList<Memo> mListMemo;

    public MemoSelectAdapter(Context context, Dialog dialog, ArrayList<Memo> listMemo) {
        mContext = context;
        mDialog = dialog;
        mListMemo = listMemo;
    }

    @Override
    public MemoSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memoselect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemoSelectAdapter.ViewHolder holder, int position) {
        Memo data = mListMemo.get(position);

        holder.tvMemoContent.setText(data.getMemoContent());
        holder.tvIndate.setText(data.getIndate());
    }

    @Override
    public int getItemCount() {
        return mListMemo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
                            implements View.OnClickListener {

        private LinearLayout layoutMemo;
        private TextView tvMemoContent;
        private TextView tvIndate;

        public ViewHolder(View itemView) {
            super(itemView);

            layoutMemo = itemView.findViewById(R.id.layoutMemo);
            layoutMemo.setOnClickListener(this);

            tvMemoContent = itemView.findViewById(R.id.tvMemoContent);
            tvIndate = itemView.findViewById(R.id.tvIndate);
        }

        // 클릭 이벤트 처리
        @Override
        public void onClick(View v) {
            int idx = getAdapterPosition();
            Memo data = mListMemo.get(idx);
            // Tapping a row ends the selection: the dialog keeps the memo and dismisses itself.
            setMemoData(mDialog, data);
        }
    }

    /** 기능 함수 */

    // 선택한 메모데이터 Dialog 에 보내기
    private void setMemoData(Dialog dlg, Memo data) {
        // "새로작성" with index 0 marks the placeholder row MemoSelectDialog adds first. Its content
        // is cleared so a new memo starts empty. This changes the shared Memo object itself.
        if (data.getMemoIdx() == 0 && data.getMemoContent().equals("새로작성")) {
            data.setMemoContent("");
        }

        ((MemoSelectDialog)dlg).setMemoData(data);
    }

}

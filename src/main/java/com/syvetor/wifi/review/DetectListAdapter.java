/*
 * Displays detection items in a RecyclerView and plays their status animations one after another.
 * onBindViewHolder gives each item that needs processing a task that animates its status icon, and
 * binding position 0 starts the first task. The end of each animation marks the item done and runs
 * the next item's task. After the last item the DetectFinishedListener is notified, unless destroy
 * was called, which stops the chain at the next animation end.
 */
package com.syvetor.wifi.review;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvetor.step.R;
import com.syvetor.vipgift.StringDecoder;

import java.util.List;

public class DetectListAdapter extends RecyclerView.Adapter<DetectListAdapter.MyHolder> {

    protected static class MyHolder extends RecyclerView.ViewHolder {
        TextView tvDetectContent;
        ImageView ivDetectStatus;
        TextView tvNetOptTitle;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            this.tvDetectContent = itemView.findViewById(R.id.tv_detect_content);
            this.ivDetectStatus = itemView.findViewById(R.id.iv_detect_status);
            this.tvNetOptTitle = itemView.findViewById(R.id.tv_net_opt_title);
            // The view is absent from some item layouts, so the title is set only when it is
            // found.
            if (this.tvNetOptTitle != null) {
                this.tvNetOptTitle.setText( StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    public interface DetectFinishedListener {
        void onDetectFinished();
    }

    private Context mContext;
    private List<DetectItem> mDetectList;
    private boolean mIsSignalPlusDetect;
    private DetectFinishedListener mOnDetectListener;

    /**
     * Set by destroy and read at each animation end; once it is set, the chain stops and the
     * listener is not called.
     */
    private boolean needDestroy;

    public DetectListAdapter(Context context, boolean isAdvance, DetectFinishedListener listener) {
        this.mContext = context;
        this.mIsSignalPlusDetect = isAdvance;
        this.mOnDetectListener = listener;
    }

    public void destroy() {
        this.needDestroy = true;
    }

    @Override
    public int getItemCount() {
        return mDetectList != null ? mDetectList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // In advance mode only position 4 uses type 1, the layout with a divider. For example,
        // with isAdvance true, rows 0 to 3 and rows 5 onward use type 0.
        return this.mIsSignalPlusDetect && position == 4 ? 1 : 0;
    }

    public List<DetectItem> getDetectList() {
        return mDetectList;
    }

    public void setData(List<DetectItem> list) {
        // Null or empty input leaves the current list and display untouched.
        if (list == null || list.size() <= 0) {
            return;
        }
        mDetectList = list;
        notifyDataSetChanged();
    }

    private Runnable getProcessAnimTask(ImageView ivStatus, int position) {
        return() -> {
            // Reads the item at run time using the position captured when the row was bound.
            DetectItem currentItem = mDetectList.get(position);
            // Animates a property of the status icon from 0 to 360.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivStatus,  StringDecoder.decode(new byte[]{}, new byte[]{}), 0, 360);
            objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimator.setDuration(500);
            // A repeat count of 2 plays the 500 ms pass three times, so each item takes about 1500
            // ms before onAnimationEnd.
            objectAnimator.setRepeatCount(2);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    currentItem.setStatus(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ivStatus.setImageResource(R.drawable. hh_step_wifi_icon_detect_item_done);
                    currentItem.setStatus(2);
                    // 普通的检测项处理完成的逻辑
                    if (mDetectList.size() - 1 == position || needDestroy) {
                        if (needDestroy) {
                            return;
                        }

                        mOnDetectListener.onDetectFinished();
                    } else {
                        // Runs the task that onBindViewHolder stored for the next row, so that row
                        // must have been bound before this animation ends.
                        DetectItem nextItem = mDetectList.get(position + 1);
                        Runnable nextTask = nextItem.getTask();
                        nextTask.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        };
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        DetectItem item = mDetectList.get(position);
        holder.tvDetectContent.setText(item.getTitle());
        // The icon is reset to the processing image on every bind, because a recycled holder may
        // still show the done image set at an earlier animation end.
        holder.ivDetectStatus.setImageResource( R.drawable.hh_step_wifi_icon_detect_item_processing);
        // 据项决定显示不显示
        if (item.needsProcessing) {
            holder.ivDetectStatus.setVisibility(View.VISIBLE);
            // 填充动画
            item.setAnimTask(getProcessAnimTask(holder.ivDetectStatus, position));
            if (position == 0) {
                // 从第一项开始执行检测动画
                item.getTask().run();
            }
        } else {
            holder.ivDetectStatus.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public DetectListAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 inflates the plain item; any other value inflates the variant with a divider.
        View rootView = viewType == 0 ?
                LayoutInflater.from(mContext).inflate(R.layout.hh_step_wifi_item_detect, parent, false) :
                LayoutInflater.from(mContext).inflate( R.layout.hh_step_wifi_item_detect_with_divider, parent, false);
        return new MyHolder(rootView);
    }

}

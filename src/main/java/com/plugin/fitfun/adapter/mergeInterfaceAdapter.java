/*
 * Binds the role rows of the merge screen from merge_Activity's static lists, taking the row count
 * from name. Selection lives in the static isClicks list, one flag per role, which the constructor
 * resets to all false. onBindViewHolder gives flagged rows the highlighted background and the rest
 * the default one. Clicks and long clicks go to the single registered OnItemClickListener with the
 * row's current layout position, and the activity's listener updates isClicks and refreshes the
 * list. Building each view holder also dismisses the login progress dialog stored in mergeData, so
 * it closes once rows start to appear.
 */
package com.plugin.fitfun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cundong.utils.ResourceUtil;
import com.plugin.fitfun.activity.merge_Activity;
import com.plugin.fitfun.bean.mergeData;

import java.util.ArrayList;
import java.util.List;

public class mergeInterfaceAdapter extends RecyclerView.Adapter<mergeInterfaceAdapter.ViewHolder> {

    /**
     * Captured from the parent in onCreateViewHolder and then used to resolve resource ids, so it
     * is set before any holder is built or bound.
     */
    private Context mContext;
    private mergeInterfaceAdapter.OnItemClickListener onItemClickListener;//声明自定义的接口
    /**
     * Static and shared with merge_Activity, which rewrites the flags on each tap; each new
     * adapter replaces the list.
     */
    public static List<Boolean> isClicks;
    
    
    /**
     * The list length equals name.size() at construction, so roles added afterwards have no flag.
     */
    public mergeInterfaceAdapter() {
    	isClicks = new ArrayList<>();
		 for(int i = 0;i<merge_Activity.name.size();i++) {
			 isClicks.add(false);
		 }
	}

	//自定义一个回调接口来实现Click和LongClick事件
    public  interface OnItemClickListener{
        void onItemClick(View view,int position);

        void onItemLongClick(View view,int position);
    }


	// ViewHolder: 内部类
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        ImageView image;
        TextView name;
        TextView grade;
        TextView id;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are found by resource name through ResourceUtil, using the context set just
            // before this constructor runs.
            linearLayout = itemView.findViewById(ResourceUtil.getId(mContext, "LinearLayout"));
            image = itemView.findViewById(ResourceUtil.getId(mContext, "image"));
            name = itemView.findViewById(ResourceUtil.getId(mContext, "name"));
            grade = itemView.findViewById(ResourceUtil.getId(mContext, "grade"));
            id = itemView.findViewById(ResourceUtil.getId(mContext, "id"));
            
            // Building the first row holder is the point at which the pending login dialog is
            // closed.
            mergeData.getInstance().dismissMergeDialog();
            Log.i("FitfunSDK","初始化RecyclerView界面");
        }
        
    }

	//设置接口
    public  void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener=listener;
    }

    @Override
    public long getItemId(int position){
        // Defers to the base class; this adapter does not set stable ids.
        return super.getItemId(position);
    }
    
    // Create new views (invoked by the layout manager)
    @Override
    public mergeInterfaceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        mContext = parent.getContext();

        // 创建ViewHolder
        View v = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "merge_interface_item"), parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Any sex value other than "男" gets the woman image.
        if (merge_Activity.sex.get(position).equals("男")) {
            holder.image.setImageResource(ResourceUtil.getDrawableId(mContext, "merge_role_man"));
        } else {
            holder.image.setImageResource(ResourceUtil.getDrawableId(mContext, "merge_role_woman"));
        }
        
        holder.name.setText(merge_Activity.name.get(position));
        // Labels are prefixed, so a grade of "12" shows as "LV:12" and an id of "5" as "ID:5".
        holder.grade.setText("LV:" + merge_Activity.grade.get(position));
        holder.id.setText("ID:" + merge_Activity.id.get(position));
        Log.i("FitfunSDK","绑定RecyclerView数据");
        if (isClicks.get(position)) {
            holder.linearLayout.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "merge_button_yellowish"));
        } else{
            holder.linearLayout.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "merge_button_default"));
        }

        //点击时如果设置了回调，则回调点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    // The position is read at click time instead of using the bound position, so
                    // the callback gets where the row is now even if the holder was reused.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView,pos);
                }
            }
        }); 
        
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null){
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemLongClick(holder.itemView,pos);
                }
                // Returning true consumes the long press, so releasing it does not also fire a
                // click.
                return true;
            }
        });
      
    
    }

    
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count follows name alone, and a null list gives an empty screen.
        if (merge_Activity.name == null) {
            return 0;
        }else{
            return merge_Activity.name.size();
        }
    }

  
}

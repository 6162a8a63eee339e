/*
 * Shows a list of users as avatars in a five-column grid. init inflates menu_show_jiabin and sets
 * up its RecyclerView with a grid manager, a uniform spacing decoration and the inner adapter.
 * refresh appends users from a RelationUser to the list the adapter reads. The adapter reads that
 * shared list by position, so it reflects the list's contents once notifyDataSetChanged runs.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garritia.baseframe.utils.PixelUtil;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.RelationUser;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveJiaBinGridView extends RelativeLayout{

    private JiaBinAvatardAdapter jiaBinAvatardAdapter;

    /**
     * Created in init, before any refresh, so the adapter can read it at any time.
     */
    private List<User> jiaBinList;

    public LiveJiaBinGridView(Context context) {
        super(context);
        init();
    }

    public LiveJiaBinGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveJiaBinGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        View liveJiaBinGridView = LayoutInflater.from(getContext()).inflate(R.layout.menu_show_jiabin, this);

        RecyclerView recyclerView = (RecyclerView)liveJiaBinGridView.findViewById(R.id.recycler_view);
        jiaBinList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        // Puts 5dp on every side of each item, so adjacent avatars end up 10dp apart and the
        // grid's outer edge gets 5dp.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(PixelUtil.dp2px(getContext(), 5)));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        jiaBinAvatardAdapter = new JiaBinAvatardAdapter();
        recyclerView.setAdapter(jiaBinAvatardAdapter);
    }

    /**
     * Appends rather than replaces, so users from earlier calls stay in the list. A null
     * RelationUser or null user list adds nothing, but the adapter is still notified.
     */
    public void refresh(RelationUser relationUser) {
        if(relationUser!=null && relationUser.getUserList()!=null){
            for (User user: relationUser.getUserList()) {
                jiaBinList.add(user);
            }
        }
        jiaBinAvatardAdapter.notifyDataSetChanged();
    }

    public static class  AvatarViewHolder extends RecyclerView.ViewHolder{

        private RoundedImageView roundedImageView;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            roundedImageView = (RoundedImageView) itemView.findViewById(R.id.jiabing_item);
        }
    }

    private class JiaBinAvatardAdapter extends RecyclerView.Adapter<AvatarViewHolder>{

        @Override
        public int getItemCount() {
             if(jiaBinList != null) return jiaBinList.size();
            return 0;
        }

        @Override
        public void onBindViewHolder(AvatarViewHolder holder, int position) {
            AppUtils.showAvatar(getContext(), holder.roundedImageView, jiaBinList.get(position).getAvatarThubmnail(),
                    jiaBinList.get(position).getGender(), jiaBinList.get(position).getVerifiedStatus());
        }

        @Override
        public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_jiabing_item, parent, false);
            return  new AvatarViewHolder(itemView);
        }
    }

    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int offset;


        public ItemOffsetDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = offset;
            outRect.right = offset;
            outRect.top = offset;
            outRect.bottom = offset;
        }
    }

}

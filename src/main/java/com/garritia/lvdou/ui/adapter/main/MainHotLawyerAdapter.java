/*
 * Shows hot lawyers as square tiles, each inflated from item_home_hot_lawyer. Each TagViewHolder
 * looks up its child views once in initView, and bindView fills them for one lawyer. A tile's size
 * is a third of the given width minus 40 pixels. A tile shows the avatar, real name, online state,
 * years in practice and consult duration. Taps on a tile go to the listener set through
 * setSetRecyclerItemListener, which must be set before any tile is tapped because the click
 * handler calls it directly.
 */
package com.garritia.lvdou.ui.adapter.main;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.EliteInfo;
import com.garritia.lvdou.bean.LaywerInfo;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemClickListener;
import com.garritia.lvdou.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MainHotLawyerAdapter extends RecyclerView.Adapter {
    /**
     * The empty initial list is replaced by the constructor argument, which may be null.
     */
    private List<LaywerInfo> eliteInfoList = new ArrayList<LaywerInfo>();
    private int width;
    private Activity context;
    private RecyclerOnItemClickListener setRecyclerItemListener;
    private int from;
    private int height;

    public MainHotLawyerAdapter(Activity context, List<LaywerInfo> eliteInfoList, int width, int height, int from) {
        super();
        this.width = width;
        this.height = height;
        this.context = context;
        this.eliteInfoList = eliteInfoList;
        this.from = from;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return eliteInfoList == null ? 0 : eliteInfoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unwraps the lawyer object from the LaywerInfo at this position.
        EliteInfo eliteInfo = eliteInfoList.get(position).lawyer;
        // The cast holds because onCreateViewHolder only ever creates TagViewHolder.
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        tagViewHolder.bindView(position, eliteInfo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_hot_lawyer, parent, false);
        return new TagViewHolder(view);
    }

    /**
     * Caches the views of one tile so that binding does no lookups.
     */
    private class TagViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout hot_lawyer_item_rl;
        private ImageView hot_lawyer_item_img;
        private TextView hot_lawyer_year;
        private TextView hot_lawyer_item_text;
        private TextView hot_lawyer_item_tag;
        private ImageView online_iv;
        private TextView online_iv_text;
        private TextView hot_lawyer_line;
        private LinearLayout hot_lawyer_year_ll;
        private LinearLayout hot_lawyer_item_ll;
        private TextView hot_lawyer_item_time;
        private LinearLayout online_ll;

        public TagViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(final int position, final EliteInfo lawyer) {
            // Integer arithmetic sets both sides to width / 3 - 40, so a width of 1080 gives a
            // 320-pixel square for the tile and for its image.
            hot_lawyer_item_rl.setLayoutParams(new LinearLayout.LayoutParams(width / 3 - 40, width / 3 - 40));
            hot_lawyer_item_img.setLayoutParams(new RelativeLayout.LayoutParams(width / 3 - 40, width / 3 - 40));
            AppUtils.showImageOrdinaryType(context, hot_lawyer_item_img, lawyer.getMainAvatarThubmnail(), lawyer.getGender(), lawyer.getVerifiedStatus());
            // Shows the real name; an empty one leaves the text blank.
            hot_lawyer_item_text.setText(TextUtils.isEmpty(lawyer.getRealName()) ? "" : lawyer.getRealName());
            hot_lawyer_item_tag.setVisibility(View.GONE);
            // State 0 hides the status row and divider. State 2 shows an online icon with a
            // flicker. Any other value shows the consulting icon. Clearing the animation on the
            // icon stops any view animation left on it by an earlier bind of this reused holder.
            if (lawyer.getOnlineState() == 0) {
                online_iv.setImageResource(R.drawable.offline_cricle);
                online_iv_text.setText("离线");
                online_ll.setVisibility(View.GONE);
                hot_lawyer_line.setVisibility(View.GONE);
            } else {
                if (lawyer.getOnlineState() == 2) {
                    online_iv.setImageResource(R.drawable.online_cricle);
                    AndroidUtil.startFlick(online_iv, 1f, 0.2f);
                    online_iv_text.setText("在线");
                } else {
                    online_iv.setImageResource(R.drawable.consult_cricle);
                    online_iv.clearAnimation();
                    online_iv_text.setText("咨询中");
                }
                online_ll.setVisibility(View.VISIBLE);
                hot_lawyer_line.setVisibility(View.VISIBLE);
            }
            // A seniority of zero or less is shown as one year.
            hot_lawyer_year.setText(lawyer.getSeniority() > 0 ? "执业" + lawyer.getSeniority() + "年" : "执业" + "1" + "年");
            if (lawyer.getConsultDuration() > 0) {
                hot_lawyer_item_time.setVisibility(View.VISIBLE);
                // Integer division by 60, so a duration of 150 shows 2 minutes and 59 shows 0
                // minutes.
                hot_lawyer_item_time.setText("直连：" + String.valueOf(lawyer.getConsultDuration() / 60) + "分钟");
            } else {
                hot_lawyer_item_time.setVisibility(View.GONE);
            }
            hot_lawyer_item_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Passes the lawyer and position captured when this tile was bound.
                    setRecyclerItemListener.onItemClick(view, lawyer, position);
                }
            });

        }

        /**
         * Looks up every child view once, from the holder's constructor.
         */
        private void initView() {
            hot_lawyer_item_rl = (RelativeLayout) itemView.findViewById(R.id.hot_lawyer_item_rl);
            hot_lawyer_item_ll = (LinearLayout) itemView.findViewById(R.id.hot_lawyer_item_ll);
            hot_lawyer_item_img = (ImageView) itemView.findViewById(R.id.hot_lawyer_item_img);
            hot_lawyer_year = (TextView) itemView.findViewById(R.id.hot_lawyer_year);
            hot_lawyer_item_text = (TextView) itemView.findViewById(R.id.hot_lawyer_item_text);
            hot_lawyer_item_time = (TextView) itemView.findViewById(R.id.hot_lawyer_item_time);
            online_iv = (ImageView) itemView.findViewById(R.id.online_iv);
            online_iv_text = (TextView) itemView.findViewById(R.id.online_iv_text);
            hot_lawyer_line = (TextView) itemView.findViewById(R.id.hot_lawyer_line);
            hot_lawyer_year_ll = (LinearLayout) itemView.findViewById(R.id.hot_lawyer_year_ll);
            hot_lawyer_item_tag = (TextView) itemView.findViewById(R.id.hot_lawyer_item_tag);
            online_ll = (LinearLayout) itemView.findViewById(R.id.online_ll);
        }
    }

    /**
     * Sets the listener that receives tile taps; it replaces any earlier one.
     */
    public void setSetRecyclerItemListener(RecyclerOnItemClickListener setRecyclerItemListener) {
        this.setRecyclerItemListener = setRecyclerItemListener;
    }
}

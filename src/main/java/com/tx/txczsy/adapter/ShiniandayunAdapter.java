/*
 * Shows a ShiniandayunBean as a RecyclerView list: a first row of eight year cells, then either
 * one row per year10 content entry or a single placeholder row. initData flattens the bean into
 * mList, whose index lines up with adapter position. getItemCount and getItemViewType recompute
 * the row layout from the same status and isDefault test, so the three must stay in step. Data
 * counts as unlocked when status is 1 or isDefault is true, and a null bean gives two rows with
 * nothing bound.
 */
package com.tx.txczsy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tx.txczsy.R;
import com.tx.txczsy.bean.ShiniandayunBean;
import com.tx.txczsy.interfaces.IEmptyCallback;

import java.util.ArrayList;
import java.util.List;

public class ShiniandayunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type codes, each mapped by onCreateViewHolder to its own item layout and holder class.
     */
    private final int HEADER1 = 0;
    private final int HEADER2 = 1;
    private final int NORMAL = 2;
    private LayoutInflater mInflater;
    private ShiniandayunBean mShiniandayunBean;
    /**
     * Row models indexed by adapter position; a null entry marks a row with no data to bind.
     */
    private List<IEmptyCallback> mList = new ArrayList<>();

    public ShiniandayunAdapter(Context context,ShiniandayunBean shiniandayunBean) {
        mShiniandayunBean = shiniandayunBean;
        mInflater = LayoutInflater.from(context);
        initData();
    }

    /**
     * Rebuilds mList from scratch. An unlocked bean with three year10 entries gives [eight, c0,
     * c1, c2], four rows; a locked bean gives [eight, null]; a null bean gives [null, null].
     */
    public void initData(){
        mList.clear();
        if (mShiniandayunBean==null){
            mList.add(null);
            mList.add(null);
        }else{
            if ((mShiniandayunBean.getStatus()==1)||(mShiniandayunBean.isDefault())){
                mList.add(mShiniandayunBean.getFate().getEight());
                mList.addAll(mShiniandayunBean.getYear10().getContent());
            }else{
                mList.add(mShiniandayunBean.getFate().getEight());
                mList.add(null);
            }
        }
    }

    /**
     * Replaces the bean and rebuilds mList but sends no notify call, so the caller must notify the
     * adapter for the RecyclerView to show the change.
     */
    public void setData(ShiniandayunBean shiniandayunBean){
        this.mShiniandayunBean = shiniandayunBean;
        initData();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType==HEADER1 ? new Header1ViewHolder(
                mInflater.inflate(R.layout.layout_shiniandayun_item1,parent,false)) :
                viewType==HEADER2 ? new Header2ViewHolder(mInflater.inflate(R.layout.layout_shiniandayun_item2,parent,false))
                        : new NormalViewHolder(mInflater.inflate(R.layout.layout_shiniandayun_item3,parent,false));
    }

    @Override
    public int getItemViewType(int position) {
        // Missing or locked data puts the year header at position 0 and the empty HEADER2 row at
        // position 1; unlocked data puts the year header at 0 and a content row at every later
        // position.
        if ((mShiniandayunBean==null)||(mShiniandayunBean.getStatus()!=1 && !mShiniandayunBean.isDefault())){
            if (position==0){
                return HEADER1;
            }else if (position==1){
                return HEADER2;
            }else{
                return HEADER1;
            }

        }else{
            if (position==0){
                return HEADER1;
            }else{
                return NORMAL;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Uses the same rule as initData: 2 rows for a null or locked bean, otherwise one header
        // plus the content count, so 10 entries give 11 rows. getYear10() and its content list
        // must be non-null when unlocked.
        return mShiniandayunBean==null ? 2 : (((mShiniandayunBean.getStatus()!=1 && !mShiniandayunBean.isDefault())? 2
                : mShiniandayunBean.getYear10().getContent().size()+1));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Header1ViewHolder){
            Header1ViewHolder headerHolder = (Header1ViewHolder) holder;
            // A null entry fails the instanceof check and nothing is set, so a recycled holder
            // keeps the text of its previous binding.
            IEmptyCallback emptyCallback = mList.get(position);
            if (emptyCallback instanceof ShiniandayunBean.FateBean.EightBean){
                ShiniandayunBean.FateBean.EightBean eightBean = (ShiniandayunBean.FateBean.EightBean) emptyCallback;
                // The year and chronlogy_year lists each need at least eight entries. Indexes 0 to
                // 7 fill the cells in order, and a shorter list throws IndexOutOfBoundsException;
                // year values go through String.valueOf.
                headerHolder.tvYear1.setText(String.valueOf(eightBean.getYear().get(0)));
                headerHolder.tvChronlogyYear1.setText(eightBean.getChronlogy_year().get(0));

                headerHolder.tvYear2.setText(String.valueOf(eightBean.getYear().get(1)));
                headerHolder.tvChronlogyYear2.setText(eightBean.getChronlogy_year().get(1));

                headerHolder.tvYear3.setText(String.valueOf(eightBean.getYear().get(2)));
                headerHolder.tvChronlogyYear3.setText(eightBean.getChronlogy_year().get(2));

                headerHolder.tvYear4.setText(String.valueOf(eightBean.getYear().get(3)));
                headerHolder.tvChronlogyYear4.setText(eightBean.getChronlogy_year().get(3));

                headerHolder.tvYear5.setText(String.valueOf(eightBean.getYear().get(4)));
                headerHolder.tvChronlogyYear5.setText(eightBean.getChronlogy_year().get(4));

                headerHolder.tvYear6.setText(String.valueOf(eightBean.getYear().get(5)));
                headerHolder.tvChronlogyYear6.setText(eightBean.getChronlogy_year().get(5));

                headerHolder.tvYear7.setText(String.valueOf(eightBean.getYear().get(6)));
                headerHolder.tvChronlogyYear7.setText(eightBean.getChronlogy_year().get(6));

                headerHolder.tvYear8.setText(String.valueOf(eightBean.getYear().get(7)));
                headerHolder.tvChronlogyYear8.setText(eightBean.getChronlogy_year().get(7));
            }

        }else if (holder instanceof NormalViewHolder){
            IEmptyCallback emptyCallback = mList.get(position);
            if (emptyCallback instanceof ShiniandayunBean.Year10Bean.ContentBean){
                ShiniandayunBean.Year10Bean.ContentBean contentBean = (ShiniandayunBean.Year10Bean.ContentBean) emptyCallback;
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                // Needs at least two year entries: 1990 and 1999 render as 1990~1999.
                normalViewHolder.tvTime.setText(String.format("%1$s~%2$s",contentBean.getYear().get(0),contentBean
                        .getYear().get(1)));
                normalViewHolder.tvTitle.setText(contentBean.getTitle());
                normalViewHolder.tvKeyword.setText(contentBean.getKeyword());
                normalViewHolder.tvJixiang.setText(contentBean.getLuck());
                normalViewHolder.tvXiongxiang.setText(contentBean.getBad());
            }

        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTitle;
        TextView tvJixiang;
        TextView tvXiongxiang;
        TextView tvKeyword;

        public NormalViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvJixiang = itemView.findViewById(R.id.tv_jixiang);
            tvXiongxiang = itemView.findViewById(R.id.tv_xiongxiang);
            tvKeyword = itemView.findViewById(R.id.tv_keyword);
        }
    }

    /**
     * Holds no views; onBindViewHolder binds nothing to it, so the placeholder layout shows as
     * inflated.
     */
    class Header2ViewHolder extends RecyclerView.ViewHolder {

        public Header2ViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Caches the eight year and chronlogy year TextView pairs once, so binding does not repeat
     * findViewById.
     */
    class Header1ViewHolder extends RecyclerView.ViewHolder {

        TextView tvYear1;
        TextView tvChronlogyYear1;
        TextView tvYear2;
        TextView tvChronlogyYear2;
        TextView tvYear3;
        TextView tvChronlogyYear3;
        TextView tvYear4;
        TextView tvChronlogyYear4;
        TextView tvYear5;
        TextView tvChronlogyYear5;
        TextView tvYear6;
        TextView tvChronlogyYear6;
        TextView tvYear7;
        TextView tvChronlogyYear7;
        TextView tvYear8;
        TextView tvChronlogyYear8;

        public Header1ViewHolder(View itemView) {
            super(itemView);
            tvYear1 = itemView.findViewById(R.id.tv_year1);
            tvChronlogyYear1 = itemView.findViewById(R.id.tv_chronlogy_year1);
            tvYear2 = itemView.findViewById(R.id.tv_year2);
            tvChronlogyYear2 = itemView.findViewById(R.id.tv_chronlogy_year2);
            tvYear3 = itemView.findViewById(R.id.tv_year3);
            tvChronlogyYear3 = itemView.findViewById(R.id.tv_chronlogy_year3);
            tvYear4 = itemView.findViewById(R.id.tv_year4);
            tvChronlogyYear4 = itemView.findViewById(R.id.tv_chronlogy_year4);
            tvYear5 = itemView.findViewById(R.id.tv_year5);
            tvChronlogyYear5 = itemView.findViewById(R.id.tv_chronlogy_year5);
            tvYear6 = itemView.findViewById(R.id.tv_year6);
            tvChronlogyYear6 = itemView.findViewById(R.id.tv_chronlogy_year6);
            tvYear7 = itemView.findViewById(R.id.tv_year7);
            tvChronlogyYear7 = itemView.findViewById(R.id.tv_chronlogy_year7);
            tvYear8 = itemView.findViewById(R.id.tv_year8);
            tvChronlogyYear8 = itemView.findViewById(R.id.tv_chronlogy_year8);
        }
    }
}

/*
 * Shows goods categories as RecyclerView rows, each a single name label. The adapter reads the
 * list it was given directly, without copying it. Tapping a label starts GoodsClassActivity and
 * passes that category's ID and name as the extras "goodsClassID" and "goodsClassName".
 */
package com.evrobex.zaixianjiaoyu.adapter.goods;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsClassActivity;
import com.evrobex.zaixianjiaoyu.model.GoodsClassInfo;

import java.util.List;

public class GoodsClassAdapter extends RecyclerView.Adapter<GoodsClassAdapter.ViewHolder> {
    private Context context;
    private List<GoodsClassInfo> list;

    public GoodsClassAdapter(Context context, List<GoodsClassInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params on the XML root are not applied to the row.
        View view = View.inflate(context, R.layout.item_goods_class, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.nameTextView.setText(list.get(position).getGoodsClassName());
        holder.nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsClassActivity.class);
                // The position captured when the row was bound is used at click time to read the
                // ID and name back from the list. This relies on the list still matching what was
                // bound.
                intent.putExtra("goodsClassID", list.get(position).getGoodsClassID());
                intent.putExtra("goodsClassName", list.get(position).getGoodsClassName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;

        //在构造方法中完成控件的实例化
        public ViewHolder(View view) {
            super(view);
            // The label is looked up once per holder, so onBindViewHolder only sets its text and
            // click listener.
            nameTextView = view.findViewById(R.id.tv_goods_class_name);
        }
    }
}

/*
 * Feeds a grid of product classes: each cell shows the class name cut to five characters and an
 * image that BitmapHelp loads from the entity's pic, with recycled cells reusing their cached
 * child views.
 */
package com.common.mall.productClass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mall.R;
import com.common.mall.productClass.model.ProductClassEntity;
import com.common.util.BitmapHelp;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    public static final String TAG = "ExcelentGridViewAdapter";

    //数据源
    private List<ProductClassEntity> mProductClass;

    //上下文
    private Context mContext;

    //构造方法
    public GridViewAdapter(List<ProductClassEntity> productInfos, Context context) {
        mContext = context;
        // A null list leaves mProductClass null, which getCount reports as zero cells and getItem
        // as null.
        if (productInfos != null) {
            mProductClass = productInfos;
        }
    }


    @Override
    public int getCount() {
        return (mProductClass == null ? 0 : mProductClass.size());
    }


    @Override
    public Object getItem(int position) {
        return (mProductClass == null ? null : mProductClass.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids are one-based: position 0 gives id 1, position 4 gives id 5.
        return position + 1;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh cell caches its title and image views in a ViewHolder tag, and a reused cell
        // reads them back from that tag instead of searching again.
        if (convertView == null) {
            //重新绘制
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_product_class_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.iv_grid_title);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_grid_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mProductClass != null) {
            // Names longer than five characters keep only the first five, so a seven-character
            // name loses its last two; five or fewer show whole.
            if (mProductClass.get(position).name.length() > 5) {
                viewHolder.title.setText(mProductClass.get(position).name.substring(0, 5));
            } else {
                viewHolder.title.setText(mProductClass.get(position).name);
            }
            //加载图片
            BitmapHelp.displayOnImageView(mContext, viewHolder.image, mProductClass.get(position).pic, R.drawable.common_loading_pic,
                    R.drawable.class_default);
            //设置对象
            viewHolder.image.setTag(mProductClass.get(position));
        }
        return convertView;
    }

    //复用ViewHolder用于存储组件
    class ViewHolder {
        public TextView title;
        public ImageView image;
    }
}

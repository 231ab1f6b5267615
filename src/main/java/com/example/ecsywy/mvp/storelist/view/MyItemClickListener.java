package com.example.ecsywy.mvp.storelist.view;

import android.view.View;

/**
 * 列表项点击监听
 */

public interface MyItemClickListener {
    //回调方法
    void onItemClick(View view, int position);
}

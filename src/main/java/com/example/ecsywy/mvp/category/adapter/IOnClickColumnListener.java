package com.example.ecsywy.mvp.category.adapter;

import com.example.ecsywy.mvp.category.bean.Category;

public interface IOnClickColumnListener {

    /**
     * @param isClear true when the user tapped the row (the search key is dropped)
     */
    void onClickColumnListener(Category category, boolean isClear);
}

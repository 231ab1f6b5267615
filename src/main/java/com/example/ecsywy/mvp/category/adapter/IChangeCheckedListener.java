package com.example.ecsywy.mvp.category.adapter;

public interface IChangeCheckedListener {

    /**
     * @param isChecked whether any filter is checked now
     */
    void onChangeCheckedListener(boolean isChecked);
}

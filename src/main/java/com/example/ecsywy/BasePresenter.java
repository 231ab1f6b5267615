/*
 * Empty marker interface that bounds BaseFragment's presenter type parameter.
 */
package com.example.ecsywy;

public interface BasePresenter {
}

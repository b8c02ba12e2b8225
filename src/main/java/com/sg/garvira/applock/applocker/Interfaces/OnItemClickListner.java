/*
 * Callback receiving the tapped application entry and its list position.
 */
package com.sg.garvira.applock.applocker.Interfaces;

import com.sg.garvira.applock.applocker.Models.ApplicationModel;

public interface OnItemClickListner {
    void onItemClick(ApplicationModel applicationModel,int position);
}

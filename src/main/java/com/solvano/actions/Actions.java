package com.solvano.actions;

/**
 * The ACTIONS interface has the ENUMS that are used to distinguishes differnt
 * responses comming to a Single CallBack Method.
 */
public interface Actions {

}

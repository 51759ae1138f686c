package com.solvano.model;

/**
 * The purpose of this interface is to use while converting Json to Object
 */
public interface Data {

}

/*
 * Declares a class with no fields or methods of its own.
 */
package com.selvaren.mobile.entity;

public class ExpressDataEntity {

}

/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.dorritro.tb6000.pro.network;

public class ErrorCodeMsg {

}

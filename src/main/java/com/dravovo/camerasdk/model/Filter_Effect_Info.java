/*
 * Empty class that declares no fields or methods.
 */
package com.dravovo.camerasdk.model;

public class Filter_Effect_Info {
}

/*
 * Empty class that declares no fields or methods.
 */
package com.dravovo.camerasdk.model;

public class Filter_Sticker_Info {
}

package com.ug.sdk.data;

/** A product of the game's shop. */
public class UGProduct {
}

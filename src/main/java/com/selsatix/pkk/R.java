package com.selsatix.pkk;

/** Automatically generated file. DO NOT MODIFY */
public final class R {}

package com.brivovo.mammoth.model.mybeans;

/**
 * Response of the register endpoint; only code and msg are read.
 */
public class Register extends Result {
}

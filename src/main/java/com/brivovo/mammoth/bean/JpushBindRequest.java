package com.brivovo.mammoth.bean;

/**
 * JSON body of plugins_userc/user/push/binding (BaseNetworkService.bindId). No caller builds
 * one, so it has no fields.
 */
public class JpushBindRequest {
}

// Stand-in for MobSDK (com.mob.OperationCallback), the ShareSDK vendor's host base SDK that is not
// rebuilt: the outcome of one request to the vendor's servers.
package com.mob;

public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}

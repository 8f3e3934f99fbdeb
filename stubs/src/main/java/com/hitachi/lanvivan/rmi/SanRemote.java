package com.hitachi.lanvivan.rmi;

import com.hitachi.lanvivan.data.SanData;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Stand-in for the storage RMI client library (not obtainable): the storage-management server's
 * remote object, bound as "com.hitachi.lanvivan.rmi.supervisor.rmiserver".
 */
public interface SanRemote extends Remote {

	SanData newData(String dataName) throws RemoteException, SanRmiException;

	SanRequest newRequest(SanData generalParam, String functionId) throws RemoteException, SanRmiException;

	SanResponse invoke(SanData generalParam, SanRequest request) throws RemoteException, SanRmiException;
}

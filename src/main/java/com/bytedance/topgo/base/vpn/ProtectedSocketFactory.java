/*
 * Builds sockets whose traffic is kept out of the app's own VPN tunnel. createSocket() makes an
 * unconnected socket and hands it to protectFd, which first forces the socket to create its native
 * descriptor through reflection (prepare1 and prepare2). It then asks the VpnService and the
 * shared TunOperator.gTunOperator to protect both the Socket object and the raw descriptor that
 * getFd reads through the chain impl, fd, descriptor. Each protection step has its own try block,
 * so one failing does not stop the others.
 */
package com.bytedance.topgo.base.vpn;

import android.net.VpnService;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

import unnamed.Logger2;

public class ProtectedSocketFactory extends SocketFactory {
	/**
	 * May be null; protectFd then relies on TunOperator.gTunOperator alone.
	 */
	private VpnService vpnService;
	private static String logTag = ProtectedSocketFactory.class.getSimpleName();

	public ProtectedSocketFactory(VpnService vpnService){
		this.vpnService = vpnService;
	}

	/**
	 * Reads the native descriptor number by walking three private fields: Socket.impl, then the
	 * SocketImpl's fd, then FileDescriptor.descriptor. A lookup that finds no field returns null
	 * and the following setAccessible throws, so any broken link in the chain ends in the catch
	 * and yields -1.
	 */
	static private int getFd(Socket socket)  {
		try {

			Object impl = null;
			{
				Field f = getReflectObjectField(socket, "impl");
				f.setAccessible(true);
                impl = f.get(socket);
                Logger2.i(logTag);
            }
            {
				//SocketImpl
				Field f = getReflectObjectField(impl, "fd");
				f.setAccessible(true);
				//FileDescriptor
                FileDescriptor fileDescriptor = (FileDescriptor)f.get(impl);
                {
					Field f2 = getReflectObjectField(fileDescriptor, "descriptor");
					f2.setAccessible(true);
					int fd = (Integer) f2.get(fileDescriptor);
					return fd;
				}
            }

		} catch (Exception e) {
			Logger2.s(logTag, "getFd failed", e);
		}
		return -1;
	}

	/**
	 * Searches declared fields from the object's own class up through its superclasses, stopping
	 * before java.lang.Object, and returns the first match, so a subclass field shadows a parent
	 * field of the same name. It returns null for a null object, a null name or no match.
	 */
	static private Field getReflectObjectField(Object object, String fieldName) {
		if (object == null || fieldName == null) {
			return null;
		}

		// 迭代反射类字段
		for (Class<?> clazz = object.getClass(); clazz != null && !clazz.getName().equals("java.lang.Object"); clazz = clazz.getSuperclass()) {
			Field[] fields = clazz.getDeclaredFields();
			if (fields != null && fields.length > 0) {
				for (Field field : fields) {
					if (field.getName().equals(fieldName)) {
						return field;
					}
				}
			}
		}
		return null;
	}


	/**
	 * Makes sure the socket has an impl and a native descriptor before protection. Each step
	 * swallows its own failures, so this never throws.
	 */
	static private void prepare(Socket socket){
		if(socket == null){
			return;
		}
		prepare1(socket);
		prepare2(socket);
		getFd(socket);
        Logger2.i(logTag);
    }

	/**
	 * Calls the socket's private getImpl() by reflection only for its side effect on the impl. The
	 * return value is dropped, and failures return false.
	 */
	static private boolean prepare1(Socket socket){
		try{
			Method m = Socket.class.getDeclaredMethod("getImpl");
			m.setAccessible(true);
			m.invoke(socket);
			Logger2.i(logTag);
			return true;
		}
		catch(Exception e){
			return false;
		}
	}

	static private boolean prepare2(Socket socket){
		try{
			// A descriptor of 0 or more means the impl already has a native socket, so calling
			// create again is skipped.
			if (getFd(socket) >= 0) {
				return true;
			}
			{
				Object impl = null;
				{
					Field f = getReflectObjectField(socket, "impl");
					f.setAccessible(true);
                    impl = f.get(socket);
                    Logger2.i(logTag);
                }
				Method m = impl.getClass().getDeclaredMethod("create", boolean.class);
				m.setAccessible(true);
				// The boolean argument of SocketImpl.create selects a stream socket (true) rather
				// than a datagram socket.
				boolean stream = true;
				m.invoke(impl, stream);
			}
			return true;
		}
		catch(Exception e){
			return false;
		}
	}

	/**
	 * filterTag is used only as the log tag. The socket is protected as an object first; then, if
	 * a descriptor can be read, it is protected again by number, through the VpnService and
	 * through the TunOperator.
	 */
	static public void protectFd(String filterTag, Socket socket, VpnService vpnService){
		// With neither protector available there is nothing to do, so the reflection in prepare is
		// skipped as well.
		if(vpnService == null && TunOperator.gTunOperator == null){
			return;
		}
		StringBuffer buffer = new StringBuffer();
		if(socket != null) {
			prepare(socket);
			TunOperator tunOperator = TunOperator.gTunOperator;
			if (vpnService != null) {
				try {
					vpnService.protect(socket);
					buffer.append("1 ");
				} catch(Exception e) {
					Logger2.s(filterTag, "failed to protect socket1", e);
				}
			}
			if (tunOperator != null) {
				try {
					tunOperator.protectSocket(socket);
					buffer.append("2 ");
				} catch (Exception e) {
					Logger2.s(filterTag, "failed to protect socket2", e);
				}
			}
			int fd = getFd(socket);
			// The check fd > 0 rules out getFd's -1 failure value, and descriptor 0, before
			// protecting by number.
			if (fd > 0) {
				if (vpnService != null) {
					try {
						vpnService.protect(fd);
						buffer.append("3 ");
					} catch (Exception e) {
						Logger2.s(filterTag, "failed to protect socket3", e);
					}
				}
				if (tunOperator != null) {
					try {
						tunOperator.protectFd(fd);
						buffer.append("4 ");
					} catch (Exception e) {
						Logger2.s(filterTag, "failed to protect socket4", e);
					}
				}
			}
		}
        Logger2.i(filterTag);
	}

	/**
	 * Only this no-argument overload goes through protectFd. The socket is returned unconnected,
	 * so the caller connects it after protection.
	 */
	@Override
	public Socket createSocket() throws IOException {
        Logger2.i(logTag);
        Socket socket = new Socket();
		protectFd(logTag, socket, vpnService);
		return socket;
	}

	/**
	 * Delegates to the platform default factory without calling protectFd.
	 */
	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Logger2.i(logTag);
        return SocketFactory.getDefault().createSocket(host, port);
    }

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Logger2.i(logTag);
        return SocketFactory.getDefault().createSocket(host, port, localHost, localPort);
    }

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
        Logger2.i(logTag);
        return SocketFactory.getDefault().createSocket(host, port);
    }

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Logger2.i(logTag);
        return SocketFactory.getDefault().createSocket(address, port, localAddress, localPort);
    }

}

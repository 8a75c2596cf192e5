/*
 * Holds a service's maximum alive time and whether expiry applies to it; the time is fixed when
 * the object is built, while setServiceExpiry can switch the flag later.
 */
package com.talnevia.core.util;

public class ServiceExpiryRegistry {
	
		private boolean serviceExpiry;

		private long serviceMaxAliveTime;
		
		public ServiceExpiryRegistry(long serviceMaxAliveTime,boolean serviceExpiry)
		{
			this.serviceMaxAliveTime=serviceMaxAliveTime;
			this.serviceExpiry=serviceExpiry;
		}

		public long getServiceMaxAliveTime() {
			return this.serviceMaxAliveTime;
		}

		public boolean isServiceExpiry() {
			return this.serviceExpiry;
		}
		
		public void setServiceExpiry(boolean serviceExp) {
			this.serviceExpiry=serviceExp;
		}
}

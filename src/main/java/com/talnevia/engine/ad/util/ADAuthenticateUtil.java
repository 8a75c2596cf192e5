/*
 * Verifies a user's directory credentials in two steps. It first searches the subtree of the given
 * context for an entry whose uid matches the escaped user name. It then opens a fresh directory
 * context bound as that entry's full name, using the configured authentication type and password.
 * Search and bind failures are rethrown as RuntimeException with an AD-coded message, and once the
 * search has been attempted the passed context is closed by this method.
 */
package com.talnevia.engine.ad.util;

import com.talnevia.engine.ad.ADConfigure;

import java.util.Arrays;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class ADAuthenticateUtil {

	/**
	 * Returns 0 when the first matching entry binds and -1 when the search finds no entry; every
	 * other outcome throws. The caller's ctx is closed before the method returns or throws, so it
	 * must not be used afterwards.
	 */
	public int authenticateUser(ADConfigure adConfigure, DirContext ctx) {
		NamingEnumeration<SearchResult> results = null;
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		String searchString = "(uid=" + escapeLdapFilter(adConfigure.getUserName()) + ")";
		String paramString = adConfigure.getParamString();
		if (paramString != null) {
			// a CN-prefixed base is reduced to its parent entry
			if (paramString.toUpperCase().startsWith("CN=")) {
				// With no comma, indexOf gives -1 and substring starts at 0, so the base stays
				// whole; CN=Admins,OU=Staff,DC=corp becomes OU=Staff,DC=corp.
				int coma_idx = paramString.indexOf(',');
				String cnm = paramString.substring(coma_idx + 1, paramString.length());
				paramString = cnm;
			}
		}
		try {
			// without a search base the search starts at the base of the provider URL
			results = ctx.search(paramString == null ? "" : paramString, searchString, controls);
		} catch (NamingException e) {
			// This try sits outside the main try, so the finally below never runs here and the
			// context has to be closed explicitly.
			closeContext(ctx);
			throw new RuntimeException("Exception occured in search string in SearchControl : | AD111 "+Arrays.toString(e.getStackTrace()), e);
		} catch (Exception e) {
			closeContext(ctx);
			throw new RuntimeException("Exception occured in search string in SearchControl : | AD222 "+Arrays.toString(e.getStackTrace()), e);
		}
		try {
			if (results.hasMore()) {

				// Only the first match is used; any further entries with the same uid are ignored.
				SearchResult result = results.next();
				Hashtable<String,String> env = (Hashtable<String,String>) ctx.getEnvironment();
				env.put(Context.SECURITY_PRINCIPAL, result.getNameInNamespace());
				env.put(Context.SECURITY_AUTHENTICATION, adConfigure.getAuthenticationType());
				// The match is case-sensitive, so a type such as simple skips the password check
				// and sets no credentials.
				if (adConfigure.getAuthenticationType().equals("Simple")) {
					// an empty password would be accepted by the server as an unauthenticated bind
					if (adConfigure.getPassword() == null || adConfigure.getPassword().isEmpty())
						throw new AuthenticationException("Empty password");
					env.put(Context.SECURITY_CREDENTIALS, adConfigure.getPassword());
				}

				// binding with the user's credentials fails if they are invalid
				new InitialDirContext(env).close();

				return 0;

			} else {

				return -1;
			}
		} catch (AuthenticationException e) {	
			// The empty-password check above also lands here, so that case reports AD444 too.
			e.printStackTrace();			
			throw new RuntimeException("Credentials supplied by the user is invalid or otherwise failed to authenticate the user to the naming/directory service : | AD444 "+Arrays.toString(e.getStackTrace()), e);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Exception occured due to component of the name cannot be resolved because it is not bound. : | AD555 "+Arrays.toString(e.getStackTrace()), e);
		} catch (SizeLimitExceededException e) {
			// Thrown while iterating the results when the server caps the number of matching
			// entries.
			e.printStackTrace();
			throw new RuntimeException("LDAP Query Limit Exceeded, adjust the query to bring back less records : | AD666",e);
		} catch (NamingException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception e) {			
			throw new RuntimeException(e);
		} finally {
			// Runs on success and on every failure after the search, closing the results before
			// the context; close errors are only printed, so they never replace the outcome.
			if (results != null) {
				try {
					results.close();
				} catch (Exception e) {
					System.out.println("Error in closing the NamingEnumeration");
				}
			}
			if (ctx != null) {
				try {
					ctx.close();
				} catch (Exception e) {
					System.out.println("Error in closing the DirContext");
				}
			}
		}

	}

	private static void closeContext(DirContext c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				System.out.println("Error in closing the DirContext");
			}
		}
	}

	// escapes characters with special meaning in an LDAP search filter
	private static String escapeLdapFilter(String value) {
		if (value == null) {
			return null;
		}
		// Each special character becomes a backslash plus its two-digit hex code, so j(doe)*
		// becomes j\28doe\29\2a; all other characters pass through unchanged.
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

}

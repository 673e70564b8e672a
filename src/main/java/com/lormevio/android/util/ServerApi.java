/*
 * Static client for the remote service: each call builds a fresh Apache HttpClient with 10-second
 * connect and read timeouts, runs one request, and shuts the client down in finally. Reads go
 * through fetchText, which adds the DEVICEIDENTIFIER header, turns HTTP 403 into
 * ForbiddenException and returns the body. fetchJson parses that body, and getBrands, getModels
 * and getLatestVersion build their results from it. Failure handling varies by method: some
 * rethrow any error unchecked through sneakyThrow, while getLatestVersion, updateToken and the
 * license and contact calls log the error and return "", false or 500. downloadPackage streams a
 * package into a temp file whose path comes from PathUtils.
 */
package com.lormevio.android.util;

import android.util.Log;

import com.lormevio.android.cache.AppCache;
import com.lormevio.android.exception.ForbiddenException;
import com.lormevio.android.sqlite.model.Brand;
import com.lormevio.android.sqlite.model.Category;
import com.lormevio.android.sqlite.model.Model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {

	private static AppCache appCache = AppCache.getInstance();

	// The service address; the system property "lormevio.service" points it elsewhere, e.g. at a stand-in.
	private static String serviceUrl() {
		return System.getProperty("lormevio.service", "http://www.service.example/");
	}

	/**
	 * Returns the HTTP status, and the file is written only for a 200 with a non-null entity and
	 * content stream. Any earlier copy is deleted before the request, so a non-200 answer leaves
	 * no fresh file at filepath, and errors propagate unchecked.
	 */
	public static int downloadPackage(int brandId, int typeId, final String query, final List<Model> models) {
		FileOutputStream os = null;
		InputStream in = null;
		int statusCode = 0;
		HttpClient client = createHttpClient();
		try {
			String path = PathUtils.getTempDir(typeId);
			String filepath = PathUtils.getTempFile(typeId, brandId);
			String url = buildPackageUrl(brandId, typeId);
			Log.i("download package", url);
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(filepath);
			if (file.exists()) {
				file.delete();
			}
			HttpGet get = new HttpGet(url);
			// The cached root path is sent as the device identifier header.
			get.setHeader("DEVICEIDENTIFIER", appCache.getRootPath());
			HttpResponse response = client.execute(get);
			statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					in = entity.getContent();
					if (in != null) {
						os = new FileOutputStream(file);
						// Copies until read returns -1 at the end of the stream; for example, a
						// 2500-byte body could arrive as writes of 1024, 1024 and 452 bytes.
						byte[] buffer = new byte[1024];
						int count = 0;
						while ((count = in.read(buffer)) != -1) {
							os.write(buffer, 0, count);
						}
						Log.i("download filepath", filepath);
					}
				}
			}
		} catch (Throwable e) {
			throw ServerApi.<RuntimeException>sneakyThrow(e);
		} finally {
			// The client is shut down before the streams are closed, and closeQuietly accepts
			// null, so a request that failed early leaves nothing to close.
			closeClient(client);
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(os);
		}

		return statusCode;
	}
	
	/**
	 * Returns the latest_version field, or an empty string when the request, the parsing or the
	 * field lookup fails, a 403 included, because every Exception is caught and logged.
	 */
	public static String getLatestVersion() {
		String version = "";
		try {
			JSONObject jsonObject = fetchJson(serviceUrl() + "android/latestversion");
			version = jsonObject.getString("latest_version");
		} catch (Exception e) {
			Log.e("getLatestVersion", e.getMessage());
		}
		return version;
	}

	private static String buildPackageUrl(int brandId, int typeId) {
		StringBuilder url = new StringBuilder();
		// Example: brandId 12 and typeId 3 give serviceUrl() followed by
		// resource/package/brand/12?typeId=3.
		url.append(serviceUrl()).append("resource/package/").append("brand/").append(brandId).append("?typeId=").append(typeId);
		return url.toString();
	}

	public static String fetchText(String urlStr) {
		String body = "";
		HttpClient client = createHttpClient();
		try {
			HttpGet get = new HttpGet(urlStr);
			get.setHeader("DEVICEIDENTIFIER", appCache.getRootPath());
			HttpResponse response = client.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			// Only 403 is singled out, so any other status, such as 404 or 500, still returns its
			// body as text.
			if (statusCode == HttpStatus.SC_FORBIDDEN) {
				throw new ForbiddenException();
			}
			body = readBody(response);
		} catch (Throwable e) {
			// ForbiddenException and IO failures leave here unchanged and undeclared.
			throw ServerApi.<RuntimeException>sneakyThrow(e);
		} finally {
			closeClient(client);
		}

		return body;
	}

	/**
	 * Joins the body's lines with no separator, which drops the line breaks, so "a\nb" becomes
	 * "ab"; the reader uses the platform default charset.
	 */
	public static String readBody(HttpResponse response) {
		InputStream inputStream = null;
		String result = "";
		BufferedReader reader = null;
		try {
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
			reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			result = sb.toString();
		} catch (Exception e) {
			Log.e("getContent", e.getMessage());
			throw ServerApi.<RuntimeException>sneakyThrow(e);
		} finally {
			// Closing the reader also closes the wrapped entity stream, and a failure to close is
			// only logged.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("close reader", e.getMessage());
				}
			}
		}
		return result;
	}

	/**
	 * ForbiddenException is declared because fetchText can throw it undeclared through
	 * sneakyThrow.
	 */
	public static List<Brand> getBrands(int categoryId) throws JSONException, ForbiddenException {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(serviceUrl()).append("resource/producers").append("?type=").append(categoryId);
		String localeCode = getLocaleCode();
		// Only a zh-CN locale leaves out the parameter, so every other code, zh-TW included, asks
		// for English names.
		if (localeCode != null && !localeCode.trim().equals("zh-CN")) {
			urlBuilder.append("&locale=en");
		}

		JSONObject jsonObject = fetchJson(urlBuilder.toString());
		JSONArray result = jsonObject.getJSONObject("result").getJSONArray("producers");
		List<Brand> brands = new ArrayList<Brand>();
		for (int i = 0; i < result.length(); i++) {
			JSONObject producer = result.getJSONObject(i);
			Brand brand = new Brand(producer.getInt("id"), producer.getString("name"));
			brand.setPath(producer.getString("pathName"));
			brands.add(brand);
		}
		// The brands are sorted by case-insensitive name before they are returned.
		Collections.sort(brands, new BrandNameComparator());
		return brands;
	}

	/**
	 * ForbiddenException is not declared here, but it can still escape from fetchText.
	 */
	public static List<Model> getModels(final Brand brand, final Category category) throws JSONException {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(serviceUrl()).append("resource/devices").append("?type=").append(category.getId()).append("&producerId=")
				.append(brand.getId());

		Log.i("Getdevices", urlBuilder.toString());
		JSONObject jsonObject = fetchJson(urlBuilder.toString());
		JSONArray result = jsonObject.getJSONObject("result").getJSONArray("devices");
		List<Model> models = new ArrayList<Model>();
		for (int i = 0; i < result.length(); i++) {
			JSONObject device = result.getJSONObject(i);
			Model model = new Model();
			model.setId(device.getInt("id"));
			// The name joins the device path and the category key, so path "x100" with key "tv"
			// gives "x100-tv".
			model.setName(device.getString("pathName") + "-" + category.getKey());
			model.setBrand(brand);
			model.setPath(device.getString("pathName"));
			model.setCategory(category);
			models.add(model);
		}
		return models;
	}

	public static void sendFeedback(String feedBackMsg, String phoneId) {
		// No request is sent without a phone id, and the server's response is ignored.
		if (phoneId == null || "".equals(phoneId)) {
			return;
		}

		HttpClient httpClient = createHttpClient();
		try {
			HttpPost httpPost = new HttpPost(serviceUrl() + "saveFeedback");

			List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
			nvps.add(new BasicNameValuePair("phoneId", phoneId));
			nvps.add(new BasicNameValuePair("content", feedBackMsg));

			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

			httpClient.execute(httpPost);
		} catch (Throwable e) {
			throw ServerApi.<RuntimeException>sneakyThrow(e);
		} finally {
			closeClient(httpClient);
		}

	}

	/**
	 * Shutting down the connection manager releases this client's connections; each client serves
	 * a single request.
	 */
	private static void closeClient(HttpClient httpClient) {
		httpClient.getConnectionManager().shutdown();
	}

	private static HttpClient createHttpClient() {
		// The 10000 ms limit applies both to connecting and to waiting on socket reads.
		int timeout = 10000;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);

		return new DefaultHttpClient(httpParameters);
	}

	public static JSONObject fetchJson(String url) throws JSONException {
		return new JSONObject(fetchText(url));
	}

	/**
	 * Returns true only for HTTP 200; a null or empty identifier returns false before any request,
	 * and an exception is logged and gives false.
	 */
	public static boolean updateToken(String token, String identifier) {
		boolean success = false;
		if (identifier == null || "".equals(identifier)) {
			return false;
		}
		HttpClient httpClient = createHttpClient();
		try {
			HttpPost httpPost = new HttpPost(serviceUrl() + "android/updateToken");

			List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
			nvps.add(new BasicNameValuePair("token", token));
			nvps.add(new BasicNameValuePair("identifier", identifier));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

			HttpResponse httpResponse = httpClient.execute(httpPost);
			Log.i("updateToken", token + "," + httpResponse.getStatusLine().toString());
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				success = true;
			}
		} catch (Exception e) {
			Log.e("updateToken", e.getMessage());
		} finally {
			closeClient(httpClient);
		}
		return success;

	}

	/**
	 * Returns the bare language code, except that Chinese and Portuguese with a listed country get
	 * a region suffix: zh+CN gives "zh-CN", zh+TW "zh-TW", pt+BR "pt-BR" and pt+PT "pt-PT", while
	 * fr-FR gives "fr" and zh-HK stays "zh".
	 */
	private static String getLocaleCode() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		// The country is lowercased because Locale reports it in upper case, such as "CN".
		String country = locale.getCountry().toLowerCase();

		if ("zh".equals(language)) {
			if ("cn".equals(country)) {
				language = "zh-CN";
			} else if ("tw".equals(country)) {
				language = "zh-TW";
			}
		} else if ("pt".equals(language)) {
			if ("br".equals(country)) {
				language = "pt-BR";
			} else if ("pt".equals(country)) {
				language = "pt-PT";
			}
		}
		return language;
	}

	/**
	 * Returns the body of the redirect lookup as text, and a 403 surfaces as ForbiddenException.
	 */
	public static String redirectUrl(String macro) {
		String url = serviceUrl() + "redirectUrl?macro=" + macro;
		return fetchText(url);
	}

	/**
	 * Posts deviceType 2 together with the device identifier, license and email as a form, and
	 * returns the raw response.
	 */
	public static HttpResponse register(String deviceIdentifier, String license, String email) {
		HttpClient httpClient = createHttpClient();
		try {
			HttpPost httpPost = new HttpPost(serviceUrl() + "service/register");
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("deviceType", "2"));
			params.add(new BasicNameValuePair("deviceIdentifier", deviceIdentifier));
			params.add(new BasicNameValuePair("license", license));
			params.add(new BasicNameValuePair("email", email));
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			return httpClient.execute(httpPost);

		} catch (Throwable e) {
			throw ServerApi.<RuntimeException>sneakyThrow(e);
		} finally {
			closeClient(httpClient);
		}
	}

	/**
	 * A phone id that StringUtils.isBlank accepts is rejected with IllegalArgumentException; any
	 * request failure is logged and reported as 500.
	 */
	public static int retriveLicenseByEmail(String phoneId) {
		if (StringUtils.isBlank(phoneId)) {
			throw new IllegalArgumentException();
		}
		int statusCode;
		String url = serviceUrl() + "sendLicenseByEmailWithPhoneId?phoneId=" + phoneId;
		HttpClient httpClient = createHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			statusCode = httpClient.execute(get).getStatusLine().getStatusCode();
			return statusCode;
		} catch (Exception e) {
			Log.e("retriveLicenseByEmail", e.toString());
		} finally {
			closeClient(httpClient);
		}
		return 500;
	}

	public static int sendLicenseByEmail(String email) {
		return fetchStatus("sendLicenseByEmail?email=", email);
	}

	public static int sendLicenseByPhone(String phone) {
		return fetchStatus("sendLicenseByPhone?phone=", phone);
	}

	// Status code of a GET with one encoded parameter; 500 when the call could not be made.
	private static int fetchStatus(String pathAndKey, String value) {
		HttpClient httpClient = createHttpClient();
		try {
			// The value is URL-encoded as UTF-8, so "a b@c" becomes "a+b%40c".
			HttpGet get = new HttpGet(serviceUrl() + pathAndKey + URLEncoder.encode(value, HTTP.UTF_8));
			return httpClient.execute(get).getStatusLine().getStatusCode();
		} catch (Exception e) {
			Log.e("fetchStatus", e.toString());
		} finally {
			closeClient(httpClient);
		}
		return 500;
	}

	/**
	 * Returns the status of the contact post, or 500 when the post throws.
	 */
	public static int submitContact(String email, String phone, String phoneId) {
		HttpClient httpClient = createHttpClient();
		try {
			HttpPost httpPost = new HttpPost(serviceUrl() + "service/contact");
			List<NameValuePair> params = new ArrayList<NameValuePair>(3);
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("phoneId", phoneId));
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			return httpClient.execute(httpPost).getStatusLine().getStatusCode();
		} catch (Exception e) {
			Log.e("submitContact", e.toString());
		} finally {
			closeClient(httpClient);
		}
		return 500;
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so the cast does nothing at runtime and the original throwable propagates;
		// the RuntimeException return type lets callers write throw, so the compiler treats that
		// branch as ending.
		throw (T) thrown;
	}
}

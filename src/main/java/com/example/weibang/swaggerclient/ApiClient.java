/*
 * Turns an api class's path, query pairs, headers and form fields or body object into an OkHttp
 * call, and turns the reply back into a typed result. buildCall goes through buildRequest, which
 * joins the URL in buildUrl, sets headers in processHeaderParams and picks a body builder from the
 * Content-Type header. executeAsync enqueues the call and passes each reply through handleResponse
 * and deserialize before it reaches the ApiCallback. The base path and default headers are read at
 * build time, so changing them only affects calls built afterwards.
 */
package com.example.weibang.swaggerclient;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.http.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import timber.log.Timber;

/**
 * Builds and runs the HTTP requests of the api classes: base path plus endpoint path, default
 * headers, form or JSON bodies, and JSON replies parsed with {@link JSON}. The base path has no
 * fixed server: SapiClient sets it from the stored sapi_base_url setting or the dispatched one.
 */
public class ApiClient {

    /**
     * Prefix of every URL; it stays empty until setBasePath, and then a URL is only the endpoint
     * path.
     */
    private String basePath = "";

    /**
     * Added to every request unless the request's own header map has the same key; adding a key
     * again replaces its earlier value.
     */
    private Map<String, String> defaultHeaderMap = new HashMap<String, String>();

    /**
     * One OkHttpClient serves every call this client builds, so its timeouts, SSL socket factory
     * and network interceptors apply to all of them.
     */
    private OkHttpClient httpClient;

    /**
     * Used both to write JSON request bodies and to parse JSON replies.
     */
    private JSON json;

    public ApiClient() {
        // Connecting may take up to 15 seconds; each read and write may take up to 30 seconds.
        httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        httpClient.setReadTimeout(30, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(30, TimeUnit.SECONDS);

        json = new JSON();
    }

    /**
     * Every request built after this call goes to the new base path, e.g.
     * "https://host/sapi/v1" + "/tag/getOrgTags".
     */
    public ApiClient setBasePath(String basePath) {
        Timber.i("setBasePath >>> basePath = %s", basePath);
        this.basePath = basePath;
        return this;
    }

    /**
     * Api classes reach the client here to add and remove network interceptors, which then act on
     * every call of this shared client.
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public JSON getJSON() {
        return json;
    }

    /**
     * Sent with every request; a header the api class sets under the same name wins.
     */
    public ApiClient addDefaultHeader(String key, String value) {
        defaultHeaderMap.put(key, value);
        return this;
    }

    /**
     * Trusts the certificates in the given stream (PEM or DER, one or more) for HTTPS. When the
     * stream cannot be read as certificates the client keeps its current SSL setup.
     */
    public ApiClient setSslCaCert(InputStream sslCaCert) {
        try {
            // generateCertificates reads every certificate in the stream, so a bundle of several
            // CAs is trusted as a whole.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(sslCaCert);
            if (certificates.isEmpty()) {
                Timber.w("setSslCaCert >>> no certificate in stream");
                return this;
            }
            KeyStore caKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty keystore; it must run before setCertificateEntry,
            // which fails on an unloaded keystore.
            caKeyStore.load(null, null);
            int index = 0;
            for (Certificate certificate : certificates) {
                // Aliases ca0, ca1, ca2 keep the entries distinct; a repeated alias would replace
                // the earlier certificate.
                caKeyStore.setCertificateEntry("ca" + index++, certificate);
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers come from these certificates alone, so after this call HTTPS
            // servers must chain to one of them rather than to the system CAs.
            trustManagerFactory.init(caKeyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new java.security.SecureRandom());
            // Reached only when every step above succeeded; it replaces any socket factory set
            // before.
            httpClient.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException | IOException e) {
            // On any failure the earlier SSL setup stays; the stream is not closed here and stays
            // with the caller.
            Timber.e(e, "setSslCaCert >>> ");
        }
        return this;
    }

    /**
     * Format the given parameter object into string: a collection becomes its items joined by
     * commas, null becomes "".
     */
    private String parameterToString(Object param) {
        if (param == null) {
            return "";
        } else if (param instanceof Collection) {
            StringBuilder b = new StringBuilder();
            // Each item goes through String.valueOf, so a list [a, b, null] becomes "a,b,null".
            for (Object o : (Collection) param) {
                if (b.length() > 0) {
                    b.append(",");
                }
                b.append(String.valueOf(o));
            }
            return b.toString();
        } else {
            return String.valueOf(param);
        }
    }

    /**
     * JSON if listed, else all listed types joined by commas; null when none is listed.
     */
    public String selectHeaderAccept(String[] accepts) {
        // Callers add Accept only for a non-null result, so an empty array leaves the header out.
        if (accepts.length == 0) {
            return null;
        }
        // Order matters: {"text/plain", "application/json"} gives "application/json", while
        // {"text/plain", "text/html"} gives "text/plain,text/html".
        for (String accept : accepts) {
            if (isJsonMime(accept)) {
                return accept;
            }
        }
        return join(accepts, ",");
    }

    /**
     * JSON if listed or nothing is listed, else the first listed type.
     */
    public String selectHeaderContentType(String[] contentTypes) {
        if (contentTypes.length == 0) {
            return "application/json";
        }
        for (String contentType : contentTypes) {
            if (isJsonMime(contentType)) {
                return contentType;
            }
        }
        // Example: {"application/x-www-form-urlencoded"} has no JSON type, so it is returned as
        // is.
        return contentTypes[0];
    }

    private boolean isJsonMime(String mime) {
        // Case-insensitive; matches application/json or any type/subtype ending in +json, with
        // optional parameters, so "application/vnd.api+json; charset=utf-8" matches and
        // "text/json" does not.
        String jsonMime = "(?i)^(application/json|[^;/ \t]+/[^;/ \t]+[+]json)[ \t]*(;.*)?$";
        return mime != null && (mime.matches(jsonMime) || mime.equalsIgnoreCase("*/*"));
    }

    private static String join(String[] array, String separator) {
        // An empty array gives "".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                out.append(separator);
            }
            out.append(array[i]);
        }
        return out.toString();
    }

    /**
     * Builds the HTTP call: URL from the base path, path and query parameters, headers (defaults
     * then the given ones), and a body made from formParams (form or multipart, by Content-Type)
     * or from body (serialized to JSON). A request body is wrapped to report upload progress when
     * progressRequestListener is given.
     */
    public Call buildCall(String path, String method, List<Pair> queryParams, List<Pair> collectionQueryParams, Object body, Map<String, String> headerParams, Map<String, Object> formParams, String[] authNames, ProgressRequestBody.ProgressResponseListener progressRequestListener) throws ApiException {
        // Serialization errors surface here as ApiException before any network work; the returned
        // call has not been started.
        Request request = buildRequest(path, method, queryParams, collectionQueryParams, body, headerParams, formParams, authNames, progressRequestListener);
        return httpClient.newCall(request);
    }

    private Request buildRequest(String path, String method, List<Pair> queryParams, List<Pair> collectionQueryParams, Object body, Map<String, String> headerParams, Map<String, Object> formParams, String[] authNames, ProgressRequestBody.ProgressResponseListener progressRequestListener) throws ApiException {
        final String url = buildUrl(path, queryParams, collectionQueryParams);
        final Request.Builder reqBuilder = new Request.Builder().url(url);
        processHeaderParams(headerParams, reqBuilder);

        // Only the request's own headers are consulted; a Content-Type among the default headers
        // does not choose the body format.
        String contentType = headerParams.get("Content-Type");
        // ensuring a default content type
        if (contentType == null) {
            contentType = "application/json";
        }

        RequestBody reqBody;
        // GET and HEAD get no body, so formParams and body are ignored for them.
        if (!HttpMethod.permitsRequestBody(method)) {
            reqBody = null;
        } else if ("application/x-www-form-urlencoded".equals(contentType)) {
            reqBody = buildRequestBodyFormEncoding(formParams);
        } else if ("multipart/form-data".equals(contentType)) {
            reqBody = buildRequestBodyMultipart(formParams);
        } else if (body == null) {
            if ("DELETE".equals(method)) {
                // allow calling DELETE without sending a request body
                reqBody = null;
            } else {
                // use an empty request body (for POST, PUT and PATCH)
                reqBody = RequestBody.create(MediaType.parse(contentType), "");
            }
        } else {
            // body is non-null here; serialize decides whether it can be sent under contentType.
            reqBody = serialize(body, contentType);
        }

        Request request;
        // Only a real body is wrapped, so a call without a body reports no upload progress.
        if (progressRequestListener != null && reqBody != null) {
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(reqBody, progressRequestListener);
            request = reqBuilder.method(method, progressRequestBody).build();
        } else {
            request = reqBuilder.method(method, reqBody).build();
        }
        Timber.d("buildRequest >>> %s %s", method, url);
        return request;
    }

    private String buildUrl(String path, List<Pair> queryParams, List<Pair> collectionQueryParams) {
        final StringBuilder url = new StringBuilder();
        // The two are joined as text, with no slash added or removed between them.
        url.append(basePath).append(path);

        if (queryParams != null && !queryParams.isEmpty()) {
            // support (constant) query string in `path`, e.g. "/posts?draft=1"
            String prefix = path.contains("?") ? "&" : "?";
            // Example: path "/p" with pairs (a, 1) and (b, "x y") gives "/p?a=1&b=x%20y"; prefix
            // is cleared after the first pair so the rest get "&".
            for (Pair param : queryParams) {
                if (param.getValue() != null) {
                    if (prefix != null) {
                        url.append(prefix);
                        prefix = null;
                    } else {
                        url.append("&");
                    }
                    url.append(escapeString(param.getName())).append("=").append(escapeString(param.getValue()));
                }
            }
        }

        if (collectionQueryParams != null && !collectionQueryParams.isEmpty()) {
            // Checked on the URL built so far, so these pairs follow a "?" from the path or from
            // queryParams with "&".
            String prefix = url.toString().contains("?") ? "&" : "?";
            for (Pair param : collectionQueryParams) {
                if (param.getValue() != null) {
                    if (prefix != null) {
                        url.append(prefix);
                        prefix = null;
                    } else {
                        url.append("&");
                    }
                    // collection query parameter value already escaped as part of parameterToPairs
                    url.append(escapeString(param.getName())).append("=").append(param.getValue());
                }
            }
        }

        return url.toString();
    }

    private String escapeString(String str) {
        try {
            // URLEncoder writes a space as "+", which is replaced with "%20"; "a b&c" becomes
            // "a%20b%26c".
            return java.net.URLEncoder.encode(str, "utf8").replaceAll("\\+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            return str;
        }
    }

    private void processHeaderParams(Map<String, String> headerParams, Request.Builder reqBuilder) {
        // header() replaces any earlier value of the same name, and defaults whose key the request
        // already set are skipped, so the request's own value is the one sent.
        for (Map.Entry<String, String> param : headerParams.entrySet()) {
            reqBuilder.header(param.getKey(), parameterToString(param.getValue()));
        }
        for (Map.Entry<String, String> header : defaultHeaderMap.entrySet()) {
            if (!headerParams.containsKey(header.getKey())) {
                reqBuilder.header(header.getKey(), parameterToString(header.getValue()));
            }
        }
    }

    private RequestBody buildRequestBodyFormEncoding(Map<String, Object> formParams) {
        FormEncodingBuilder formBuilder = new FormEncodingBuilder();
        // A collection value becomes one comma-joined field, not a repeated field.
        for (Map.Entry<String, Object> param : formParams.entrySet()) {
            formBuilder.add(param.getKey(), parameterToString(param.getValue()));
        }
        return formBuilder.build();
    }

    private RequestBody buildRequestBodyMultipart(Map<String, Object> formParams) {
        MultipartBuilder mpBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, Object> param : formParams.entrySet()) {
            // File values become file parts with a guessed media type; every other value becomes a
            // plain text part with no media type.
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                Headers partHeaders = Headers.of("Content-Disposition", "form-data; name=\"" + param.getKey() + "\"; filename=\"" + file.getName() + "\"");
                MediaType mediaType = MediaType.parse(guessContentTypeFromFile(file));
                mpBuilder.addPart(partHeaders, RequestBody.create(mediaType, file));
            } else {
                Headers partHeaders = Headers.of("Content-Disposition", "form-data; name=\"" + param.getKey() + "\"");
                mpBuilder.addPart(partHeaders, RequestBody.create(null, parameterToString(param.getValue())));
            }
        }
        return mpBuilder.build();
    }

    private String guessContentTypeFromFile(File file) {
        // The guess uses only the file name's extension, e.g. "a.png" gives image/png; unknown
        // names fall back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            return "application/octet-stream";
        } else {
            return contentType;
        }
    }

    private RequestBody serialize(Object obj, String contentType) throws ApiException {
        // byte[] and File bodies are sent raw under any Content-Type; other objects are accepted
        // only under a JSON type.
        if (obj instanceof byte[]) {
            return RequestBody.create(MediaType.parse(contentType), (byte[]) obj);
        } else if (obj instanceof File) {
            return RequestBody.create(MediaType.parse(contentType), (File) obj);
        } else if (isJsonMime(contentType)) {
            String content;
            if (obj != null) {
                content = json.serialize(obj);
            } else {
                content = null;
            }
            return RequestBody.create(MediaType.parse(contentType), content);
        } else {
            // Thrown while the call is being built, so the api method throws before anything is
            // enqueued.
            throw new ApiException("Content type \"" + contentType + "\" is not supported");
        }
    }

    /**
     * Parses the reply body into returnType. An empty body gives null; a non-JSON Content-Type is
     * accepted only when a String is asked for.
     */
    @SuppressWarnings("unchecked")
    private <T> T deserialize(Response response, Type returnType) throws ApiException {
        if (response == null || returnType == null) {
            return null;
        }

        String respBody;
        try {
            if (response.body() != null) {
                // string() reads the whole body and closes it; the body cannot be read a second
                // time, so the rest works on respBody.
                respBody = response.body().string();
            } else {
                respBody = null;
            }
        } catch (IOException e) {
            throw new ApiException(e);
        }

        if (respBody == null || "".equals(respBody)) {
            return null;
        }

        // The reply's own Content-Type decides the parsing, not the Accept header that was sent.
        String contentType = response.headers().get("Content-Type");
        if (contentType == null) {
            // ensuring a default content type
            contentType = "application/json";
        }
        if (isJsonMime(contentType)) {
            try {
                // For a String return type, JSON.deserialize hands back unparsed text; other parse
                // errors become an ApiException carrying the status, headers and body.
                return json.deserialize(respBody, returnType);
            } catch (RuntimeException e) {
                throw new ApiException(e.getMessage(), e, response.code(), response.headers().toMultimap(), respBody);
            }
        } else if (returnType.equals(String.class)) {
            // Expecting string, return the raw response body.
            return (T) respBody;
        } else {
            throw new ApiException(
                    "Content type \"" + contentType + "\" is not supported for type: " + returnType,
                    response.code(),
                    response.headers().toMultimap(),
                    respBody);
        }
    }

    /**
     * The parsed body of a 2xx reply; anything else is an ApiException carrying the status,
     * headers and body.
     */
    private <T> T handleResponse(Response response, Type returnType) throws ApiException {
        // isSuccessful covers status codes 200 to 299.
        if (response.isSuccessful()) {
            if (returnType == null || response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                // returning null if the returnType is not defined, or the status code is 204 (No
                // Content)
                if (response.body() != null) {
                    try {
                        // The body is closed without being read so the connection is released.
                        response.body().close();
                    } catch (IOException e) {
                        throw new ApiException(response.message(), e, response.code(), response.headers().toMultimap(), null);
                    }
                }
                return null;
            } else {
                return deserialize(response, returnType);
            }
        } else {
            String respBody = null;
            if (response.body() != null) {
                try {
                    // The error body is read so the caller gets it in the exception; a 404 with
                    // text "not found" yields code 404 and responseBody "not found".
                    respBody = response.body().string();
                } catch (IOException e) {
                    throw new ApiException(response.message(), e, response.code(), response.headers().toMultimap(), null);
                }
            }
            throw new ApiException(response.message(), response.code(), response.headers().toMultimap(), respBody);
        }
    }

    /**
     * Runs the call on the HTTP client's threads and reports to callback there. A null callback
     * just runs the call.
     */
    public <T> void executeAsync(Call call, final Type returnType, final ApiCallback<T> callback) {
        // enqueue returns at once; both methods below run later on OkHttp's dispatcher threads.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Timber.w("executeAsync onFailure >>> %s, e = %s", request.urlString(), e.getMessage());
                if (callback != null) {
                    // No reply came, so the status is 0 and there are no headers.
                    callback.onFailure(new ApiException(e), 0, null);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                T result;
                try {
                    // Reads and closes the body; both a non-2xx reply and a 2xx body that cannot
                    // be parsed end in onFailure.
                    result = handleResponse(response, returnType);
                } catch (ApiException e) {
                    Timber.w("executeAsync onResponse >>> code = %s, e = %s", response.code(), e.getMessage());
                    if (callback != null) {
                        callback.onFailure(e, response.code(), response.headers().toMultimap());
                    }
                    // Returning here keeps onSuccess from also running for the same reply.
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result, response.code(), response.headers().toMultimap());
                }
            }
        });
    }
}

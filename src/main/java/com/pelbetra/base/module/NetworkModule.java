/*
 * Builds the shared Gson, OkHttp client and Retrofit that the API interfaces use, each as a
 * singleton. Gson maps camelCase fields to snake_case JSON and handles Joda DateTime values.
 * OkHttp adds the stored authorization to requests, and Retrofit joins both to Config's API URL
 * with RxJava2 return types.
 */
package com.pelbetra.base.module;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.pelbetra.base.client.Config;
import com.pelbetra.base.services.TokenService;

import dagger.Provides;

import java.io.IOException;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit from Config: snake_case JSON, ISO dates, the stored authorization on each request. */
@dagger.Module
public class NetworkModule {
  public NetworkModule() {
  }

  /** The JSON form of the server, also used to keep models in Preferences. */
  public static Gson gson() {
    // LOWER_CASE_WITH_UNDERSCORES maps a field such as createdAt to "created_at". nullSafe lets a
    // JSON null become a null DateTime without reaching the adapter.
    return new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(DateTime.class, new DateTimeAdapter().nullSafe())
        .create();
  }

  @Singleton
  @Provides
  public Gson provideGson() {
    return gson();
  }

  @Singleton
  @Provides
  public OkHttpClient provideOkHttpClient(TokenService tokenService) {
    return new OkHttpClient.Builder()
        .addInterceptor(chain -> {
          Request request = chain.request();
          // The stored authorization is used only when the request has no Authorization header.
          // Calls that pass their own, such as the client grants in AuthApi, keep it. If nothing
          // is stored, the request goes out unchanged.
          String authorization = request.header("Authorization") == null ? tokenService.getStoredAuthorization() : null;
          if (authorization != null) {
            request = request.newBuilder().header("Authorization", authorization).build();
          }
          return chain.proceed(request);
        })
        .build();
  }

  @Singleton
  @Provides
  public Retrofit provideRetrofit(Config config, OkHttpClient client, Gson gson) {
    return new Retrofit.Builder()
        .baseUrl(config.getApiUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
  }

  static class DateTimeAdapter extends TypeAdapter<DateTime> {
    @Override
    public void write(JsonWriter out, DateTime value) throws IOException {
      // Writes the ISO-8601 string of the DateTime.
      out.value(value.toString());
    }

    @Override
    public DateTime read(JsonReader in) throws IOException {
      // A number is read as epoch milliseconds, so 0 is the start of the epoch. Any other token is
      // parsed as an ISO-8601 string.
      if (in.peek() == JsonToken.NUMBER) return new DateTime(in.nextLong());
      return DateTime.parse(in.nextString());
    }
  }
}

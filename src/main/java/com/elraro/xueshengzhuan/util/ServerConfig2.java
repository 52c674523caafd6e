package com.elraro.xueshengzhuan.util;

public class ServerConfig2 {
    public String baseUrl = "http://api.example/app";
}

// Stand-in for the app's sign-in server, which can't be had here: it answers only the sign-in
// request (json.php?tipo=6) on loopback, checking cedula and clave against a users file.
// Start: java stubs/login/servidor/ServidorLogin.java PORT stubs/login/usuarios.txt
package servidor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ServidorLogin {

	/** Reads the users file (a line "cedula;clave;nombre" each) and listens on loopback; port 0 takes a free one. */
	public static HttpServer iniciar(int puerto, Path archivoUsuarios) throws IOException {
		Map<String, String[]> usuarios = new HashMap<>();
		for (String linea : Files.readAllLines(archivoUsuarios, StandardCharsets.UTF_8)) {
			String[] campos = linea.split(";", 3);
			if (campos.length == 3) {
				usuarios.put(campos[0].trim(), campos);
			}
		}
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/json.php", intercambio -> {
			Map<String, String> parametros = leerParametros(intercambio.getRequestURI().getRawQuery());
			String respuesta;
			String[] usuario = usuarios.get(parametros.get("cedula"));
			if (!"6".equals(parametros.get("tipo"))) {
				respuesta = "{\"exitoso\":\"N\",\"mensaje\":\"Servicio no disponible\"}";
			} else if (usuario != null && usuario[1].trim().equals(parametros.get("clave"))) {
				respuesta = "{\"exitoso\":\"S\",\"nombre\":\"" + aJson(usuario[2].trim()) + "\"}";
			} else {
				respuesta = "{\"exitoso\":\"N\",\"mensaje\":\"Usuario o clave incorrectos\"}";
			}
			byte[] cuerpo = respuesta.getBytes(StandardCharsets.UTF_8);
			intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			intercambio.sendResponseHeaders(200, cuerpo.length);
			try (OutputStream os = intercambio.getResponseBody()) {
				os.write(cuerpo);
			}
		});
		servidor.start();
		return servidor;
	}

	private static Map<String, String> leerParametros(String query) {
		Map<String, String> parametros = new HashMap<>();
		if (query != null) {
			for (String par : query.split("&")) {
				String[] claveValor = par.split("=", 2);
				parametros.put(URLDecoder.decode(claveValor[0], StandardCharsets.UTF_8),
						claveValor.length > 1 ? URLDecoder.decode(claveValor[1], StandardCharsets.UTF_8) : "");
			}
		}
		return parametros;
	}

	private static String aJson(String texto) {
		return texto.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static void main(String[] args) throws IOException {
		HttpServer servidor = iniciar(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/login/usuarios.txt"));
		System.out.println("Servidor de ingreso en http://127.0.0.1:" + servidor.getAddress().getPort());
	}
}

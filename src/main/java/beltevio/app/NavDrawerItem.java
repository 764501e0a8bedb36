/*
 * Immutable pair of a drawer row's title and the resource id of its icon drawable.
 */
package beltevio.app;

/**
 * One row of the navigation drawer: its title and the resource id of its icon.
 */
public class NavDrawerItem {

	private String titulo;
	private int icono;

	public NavDrawerItem(String titulo, int icono) {
		this.titulo = titulo;
		this.icono = icono;
	}

	public String getTitulo() {
		return titulo;
	}

	public int getIcono() {
		return icono;
	}
}

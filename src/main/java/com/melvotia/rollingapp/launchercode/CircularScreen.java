package com.melvotia.rollingapp.launchercode;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Draws one texture per visible app, evenly spaced around a circle that turns. A tapped icon's
 * app is started through ActionResolverAndroid.
 */
public class CircularScreen implements ApplicationListener {
	ActionResolverAndroid actionResolver;
	CircularMain main;
	SpriteBatch batch;
	// One entry per app in CircularMain.listofapps; null where the search hides the app or its
	// icon can't be built.
	Texture[] textures;
	// The search text the textures were made for.
	String query;
	// Where each icon was last drawn, bottom left corner, and the icons' side.
	float[] x, y;
	float size;
	float angle;

	public CircularScreen(ActionResolverAndroid actionResolver, CircularMain main) {
		this.actionResolver = actionResolver;
		this.main = main;
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		x = new float[CircularMain.getappssize()];
		y = new float[CircularMain.getappssize()];
		loadTextures();
	}

	private void loadTextures() {
		query = CircularMain.QUERY;
		textures = new Texture[CircularMain.getappssize()];
		for (int i = 0; i < textures.length; i++) {
			textures[i] = main.getTexture(i);
		}
	}

	private void disposeTextures() {
		for (Texture t : textures) {
			if (t != null)
				t.dispose();
		}
	}

	@Override
	public void render() {
		// The search listener only stores the text, so a new search takes effect here.
		if (!query.equals(CircularMain.QUERY)) {
			disposeTextures();
			loadTextures();
		}

		// The touch is matched against the icons as they were last drawn, which is what the user saw.
		if (Gdx.input.justTouched()) {
			float tx = Gdx.input.getX();
			float ty = Gdx.graphics.getHeight() - Gdx.input.getY();
			for (int i = 0; i < textures.length; i++) {
				if (textures[i] != null && tx >= x[i] && tx < x[i] + size && ty >= y[i] && ty < y[i] + size) {
					actionResolver.startApp(i);
					break;
				}
			}
		}

		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		int shown = 0;
		for (Texture t : textures) {
			if (t != null)
				shown++;
		}
		if (shown == 0)
			return;

		angle += Gdx.graphics.getDeltaTime() * 0.5f;
		float width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
		float radius = Math.min(width, height) * 0.35f;
		// Neighbours stay apart however many icons are shown.
		size = (float) Math.min(radius / 2, 1.6 * radius * Math.sin(Math.PI / Math.max(shown, 2)));

		batch.begin();
		int k = 0;
		for (int i = 0; i < textures.length; i++) {
			if (textures[i] == null)
				continue;
			double a = angle + 2 * Math.PI * k++ / shown;
			x[i] = (float) (width / 2 + radius * Math.cos(a)) - size / 2;
			y[i] = (float) (height / 2 + radius * Math.sin(a)) - size / 2;
			batch.draw(textures[i], x[i], y[i], size, size);
		}
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		disposeTextures();
		batch.dispose();
	}
}

// The game's native physics, loaded by PhysicsInterface: one Box2D world whose shapes are
// addressed by their insertion order. Java speaks in pixels (y up) and degrees.
#include <jni.h>
#include <box2d/box2d.h>
#include <vector>

#define JNI(type, name) extern "C" JNIEXPORT type JNICALL Java_com_DrareLia_PhysicsInterface_##name

// Pixels per metre: the level's shapes, tens of pixels, become the metre-sized bodies Box2D
// handles best.
static const float PTM = 30.0f;
static const float DEGREES = 180.0f / b2_pi;

struct Shape
{
	b2Body* body;
	float x, y, angle;	// last place, kept when the shape leaves the world
};

static b2World* world = nullptr;
static std::vector<Shape> shapes;

static void DestroyWorld()
{
	delete world;
	world = nullptr;
	shapes.clear();
}

static void NewWorld()
{
	DestroyWorld();
	world = new b2World(b2Vec2(0.0f, -9.8f));
	// Tilting must move resting shapes, so no body falls asleep.
	world->SetAllowSleeping(false);
}

// Mass 0 makes a static body; any other mass is spread over the shape's area.
static jint AddShape(float x, float y, float angle, const b2Shape& shape, float area, float m)
{
	if (world == nullptr)
		return -1;
	b2BodyDef bodyDef;
	bodyDef.type = m > 0.0f ? b2_dynamicBody : b2_staticBody;
	bodyDef.position.Set(x / PTM, y / PTM);
	bodyDef.angle = angle / DEGREES;
	b2Body* body = world->CreateBody(&bodyDef);
	b2FixtureDef fixture;
	fixture.shape = &shape;
	fixture.density = m > 0.0f ? m / area : 0.0f;
	fixture.friction = 0.6f;
	body->CreateFixture(&fixture);
	shapes.push_back({body, 0.0f, 0.0f, 0.0f});
	return (jint)shapes.size() - 1;
}

static Shape* Find(jint id)
{
	return (id >= 0 && id < (jint)shapes.size()) ? &shapes[id] : nullptr;
}

JNI(void, createJNI)(JNIEnv*, jclass) { NewWorld(); }
JNI(void, initJNI)(JNIEnv*, jclass) { NewWorld(); }
JNI(void, DestroyJNI)(JNIEnv*, jclass) { DestroyWorld(); }

JNI(jint, addBrickJNI)(JNIEnv*, jclass, jfloat x, jfloat y, jfloat sizeX, jfloat sizeY, jfloat angle, jfloat m)
{
	b2PolygonShape box;
	box.SetAsBox(sizeX * 0.5f / PTM, sizeY * 0.5f / PTM);
	return AddShape(x, y, angle, box, (sizeX / PTM) * (sizeY / PTM), m);
}

JNI(jint, addBallJNI)(JNIEnv*, jclass, jfloat x, jfloat y, jfloat radius, jfloat m)
{
	b2CircleShape ball;
	ball.m_radius = radius / PTM;
	return AddShape(x, y, 0.0f, ball, b2_pi * ball.m_radius * ball.m_radius, m);
}

JNI(void, updateJNI)(JNIEnv*, jclass, jfloat step)
{
	if (world == nullptr || step <= 0.0f)
		return;
	world->Step(step, 8, 3);
}

JNI(void, setGravity)(JNIEnv*, jclass, jfloat x, jfloat y)
{
	if (world != nullptr)
		world->SetGravity(b2Vec2(x, y));
}

// 1 when the point lies inside the shape, which then leaves the world; destroying its contacts
// wakes what rested on it.
JNI(jint, PickJNI)(JNIEnv*, jclass, jfloat x, jfloat y, jint id)
{
	Shape* s = Find(id);
	if (world == nullptr || s == nullptr || s->body == nullptr)
		return 0;
	if (!s->body->GetFixtureList()->TestPoint(b2Vec2(x / PTM, y / PTM)))
		return 0;
	s->x = s->body->GetPosition().x * PTM;
	s->y = s->body->GetPosition().y * PTM;
	s->angle = s->body->GetAngle() * DEGREES;
	world->DestroyBody(s->body);
	s->body = nullptr;
	return 1;
}

JNI(jfloat, GetBallXJNI)(JNIEnv*, jclass, jint id)
{
	Shape* s = Find(id);
	return s == nullptr ? 0.0f : s->body ? s->body->GetPosition().x * PTM : s->x;
}

JNI(jfloat, GetBallYJNI)(JNIEnv*, jclass, jint id)
{
	Shape* s = Find(id);
	return s == nullptr ? 0.0f : s->body ? s->body->GetPosition().y * PTM : s->y;
}

JNI(jfloat, GetBallAngleJNI)(JNIEnv*, jclass, jint id)
{
	Shape* s = Find(id);
	return s == nullptr ? 0.0f : s->body ? s->body->GetAngle() * DEGREES : s->angle;
}
